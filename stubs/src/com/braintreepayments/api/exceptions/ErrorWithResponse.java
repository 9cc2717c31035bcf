// Stand-in for Braintree's ErrorWithResponse: the gateway refused what was sent; errorFor(field)
// tells whether the refusal concerns that field ("creditCard", "paypalAccount").
package com.braintreepayments.api.exceptions;

public class ErrorWithResponse extends Exception {
    private final String field;

    public ErrorWithResponse(String field, String message) {
        super(message);
        this.field = field;
    }

    /** Null when the field was not refused. */
    public BraintreeError errorFor(String field) {
        return this.field.equals(field) ? new BraintreeError() : null;
    }

    public static class BraintreeError {
    }
}
