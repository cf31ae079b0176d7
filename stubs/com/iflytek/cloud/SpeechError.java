// Stand-in for iFlytek's com.iflytek.cloud.SpeechError (see SpeechUtility).
package com.iflytek.cloud;

/**
 * Keeps the error code with the message; getPlainDescription(true) gives "message (code)".
 */
public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (" + errorCode + ")" : getMessage();
    }
}
