// Stand-in for Braintree's PaymentMethod: a tokenized card or PayPal account, known by its nonce.
package com.braintreepayments.api.models;

public class PaymentMethod {
    private final String nonce;

    public PaymentMethod(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
