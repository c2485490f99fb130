package com.amazon.device.ads;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * A helper class for reading the response body or converting it into different data formats (e.g. JSON).
 */
class HttpResponseReader {
    /**
     * Every instance prefixes its log messages with this tag.
     */
    private final static String TAG = HttpResponseReader.class.getSimpleName();
    private final AdsLogger logger = new LoggerFactory().createLogger(TAG);
    private final InputStream inputStream;
    private boolean loggingEnabled;

    /**
     * Main constructor that takes in the {@link InputStream} containing the response body.
     * @param inputStream The input stream that contains the body.  The stream should not be consumed prior to calling this method.
     */
    HttpResponseReader(final InputStream inputStream) {
        this.loggingEnabled = false;
        this.inputStream = inputStream;
    }
    
    /**
     * Returns the input stream associated with this response.
     * @return The input stream containing the body. 
     */
    public InputStream getInputStream() {
        return this.inputStream;
    }
    
    /**
     * Sets whether logging is enabled.
     * @param enabled Whether to enable log output when reading the body.
     */
    public void setLoggingEnabled(final boolean enabled) {
        this.loggingEnabled = enabled;
    }
    
    /**
     * Sets the logTag used to prefix all logging.
     * @param logTag The tag to use as a prefix for all logged messages.
     */
    public void log(final String logTag) {
        if (logTag == null) {
            logger.withLogTag(TAG);
        } else {
            logger.withLogTag(TAG + " " + logTag);
        }
    }

    /**
     * Reads the body and returns it as a string.
     * @return A string containing the body of the response.
     */
    public String readBody() {
        final String body = StringUtils.readStringFromInputStream(this.inputStream);
        if (this.loggingEnabled) {
            this.logger.debug("Response Body: %s", body);
        }
        return body;
    }
    
    /**
     * Reads the body and converts it into a JSONObject.
     * @return The JSON representation of the body.
     */
    public JSONObject readJson() {
        return JSONUtils.getJSONObjectFromString(readBody());
    }
}
