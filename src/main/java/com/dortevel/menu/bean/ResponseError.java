/*
 * Throwable carrying an error code, a message and an optional response body, built from a cloud
 * Response, a code and message pair, or a wrapped cause.
 */
package com.dortevel.menu.bean;

import android.text.TextUtils;

import com.dortevel.menu.model.cloud.Response;

public class ResponseError extends Throwable {

    /**
     * Stays -1 when built with the no-argument or Throwable constructor.
     */
    private int errorCode = -1;

    private String errorMsg;

    /**
     * Set only by the three-argument constructor and null otherwise.
     */
    private String response_body;

    public ResponseError(Response response) {
        super(response.getMessage());
        errorCode = response.resultCode;
        errorMsg = response.getMessage();
    }

    public ResponseError() {
        super();
    }

    public ResponseError(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public ResponseError(int errorCode, String errorMsg, String response_body) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.response_body = response_body;
    }

    public ResponseError(Throwable e) {
        super(e);
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        // Prefers errorMsg; when it is null or empty this falls back to Throwable's message, which
        // for the Throwable constructor is the cause's toString().
        return TextUtils.isEmpty(errorMsg) ? super.getMessage() : errorMsg;
    }

    public String getResponseBody() {
        return response_body;
    }
}
