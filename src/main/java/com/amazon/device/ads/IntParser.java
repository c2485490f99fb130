package com.amazon.device.ads;

/**
 * The IntParser allows an integer value to be parsed from a string.
 * The parser has a default value that can be returned in the event that the given string does not represent an integer.
 */
class IntParser {
    
    /**
     * Builder that builds an IntParser.
     */
    public static class ParserBuilder {    
        private int defaultValue;
        private String logTag;
        private String errorMessage;
        private final AdsLogger logger;
        
        /**
         * Public constructor that uses a default {@link LoggerFactory}.
         */
        public ParserBuilder() {
            this(new LoggerFactory());
        }
        
        /**
         * Package private constructor that takes the {@link LoggerFactory} explicitly.
         * @param loggerFactory The factory used to create the logger.
         */
        ParserBuilder(LoggerFactory loggerFactory) {
            this.logger = loggerFactory.createLogger("");
        }       

        /**
         * Sets the default value that will be returned when an integer cannot be parsed.
         */
        public ParserBuilder setDefaultValue(int defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        /**
         * Sets the error message written to the logs in the event that a failure occurs.
         */
        public ParserBuilder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }
        
        /**
         * Sets the log tag associated with logging during a failure occurs.
         */
        public ParserBuilder setLogTag(String logTag) {
            this.logTag = logTag;
            this.logger.withLogTag(this.logTag);
            return this;
        }

        /**
         * Parses the given string as an integer, returning the default value if it is empty or not an integer.
         */
        public int parseIntOrDefault(final String value) {
            int parsedValue = this.defaultValue;
            if (!StringUtils.isNullOrEmpty(value)) {
                try {
                    parsedValue = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    if (this.logTag != null && this.errorMessage != null) {
                        this.logger.error(this.errorMessage);
                    }
                }
            }
            return parsedValue;
        }
    }
}
