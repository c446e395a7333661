/*
 * Holds an immutable response code and message from a billing call; the success check compares
 * only the code with RESPONSE_OK.
 */
package com.hi.locker.billing;

/**
 * The outcome of a billing call: a response code (0 = ok, 3 = billing unavailable) and a message.
 */
public class PurchaseResult {
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_BILLING_UNAVAILABLE = 3;

    private final int response;
    private final String message;

    public PurchaseResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == RESPONSE_OK;
    }

    public boolean isFailure() {
        // Any code other than 0 counts as failure, not only RESPONSE_BILLING_UNAVAILABLE, so a
        // response of 1 also gives isFailure true.
        return !isSuccess();
    }

    public String getMessage() {
        return message;
    }

    public int getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "PurchaseResult: " + message + " (response: " + response + ")";
    }
}
