/*
 * Carries a failed server answer as an unchecked exception; being unchecked, it can be thrown from
 * Converter.convert, which declares only IOException.
 */
package com.dortevel.menu.model.cloud.retrofit2.adapter.json;

/**
 * Raised by the converter when the server answers with a resultCode other than 1. It carries
 * the resultCode, the server's errorMsg (also its getMessage()) and the whole response body.
 */
public class ResponseException extends RuntimeException {

    private final int code;
    private final String message;
    private final String body;

    public ResponseException(int code, String message, String body) {
        super(message);
        this.code = code;
        this.message = message;
        this.body = body;
    }

    /**
     * The server's resultCode, or ZimeTask.RESPONSE_ERROR when the envelope lacked one or parsed
     * to null.
     */
    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    /**
     * The raw response text, kept because the converter has already read and closed the stream.
     */
    public String body() {
        return body;
    }
}
