/*
 * Unchecked exception that keeps both a message and its underlying cause.
 */
package com.solrolix.creeps.given.exception;

public class JsonParsingException extends RuntimeException {
    public JsonParsingException(String message, Throwable cause) {
        super(message, cause);
    }
}
