// Stand-in for Braintree's CardBuilder: the card details Braintree.tokenize turns into a nonce.
package com.braintreepayments.api.models;

/**
 * Only stores the card fields; unlike Braintree's CardBuilder, it never builds them into a
 * tokenize request.
 */
public class CardBuilder {
    private String cardNumber, expirationMonth, expirationYear, cvv, firstName, lastName;

    public CardBuilder cardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    public CardBuilder expirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
        return this;
    }

    public CardBuilder expirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
        return this;
    }

    public CardBuilder cvv(String cvv) {
        this.cvv = cvv;
        return this;
    }

    public CardBuilder firstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public CardBuilder lastName(String lastName) {
        this.lastName = lastName;
        return this;
    }
}
