package com.common.app.exception;

/**
 * Unchecked exception, so callers need not declare or catch it.
 */
public class AppRuntimeException extends RuntimeException {

    /**
     * 기본생성자
     */
    public AppRuntimeException() {
        super();
    }

    /**
     * @param message
     *            사용자가 지정한 오류 메시지
     */
    public AppRuntimeException(final String message) {
        super(message);
    }
}
