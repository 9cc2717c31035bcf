/*
 * Carries payment card details as five public Strings. They can be read directly or through get_
 * and set_ accessors that map to the same JSON keys, such as _card_id. The no-argument constructor
 * sets each field to "", while the five-argument one stores whatever it gets, null included.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentArguement {

    /**
     * These values are kept as text, so a card number or expiry keeps leading zeros and separators
     * exactly as supplied; nothing here checks their format.
     */
    public String _card_id;
    public String _paymentType;
    public String _cardHolder;
    public String _cardNumber;
    public String _expiryDate;

    public String get_card_id() {
        return _card_id;
    }

    public void set_card_id(String _card_id) {
        this._card_id = _card_id;
    }

    public String get_paymentType() {
        return _paymentType;
    }

    public void set_paymentType(String _paymentType) {
        this._paymentType = _paymentType;
    }

    public String get_cardHolder() {
        return _cardHolder;
    }

    public void set_cardHolder(String _cardHolder) {
        this._cardHolder = _cardHolder;
    }

    public String get_cardNumber() {
        return _cardNumber;
    }

    public void set_cardNumber(String _cardNumber) {
        this._cardNumber = _cardNumber;
    }

    public String get_expiryDate() {
        return _expiryDate;
    }

    public void set_expiryDate(String _expiryDate) {
        this._expiryDate = _expiryDate;
    }

    /**
     * Arguments follow field order: card id, payment type, holder, number, expiry.
     */
    public PaymentArguement(String _card_id, String _paymentType, String _cardHolder, String _cardNumber,
                            String _expiryDate) {
        this._card_id = _card_id;
        this._paymentType = _paymentType;
        this._cardHolder = _cardHolder;
        this._cardNumber = _cardNumber;
        this._expiryDate = _expiryDate;
    }

    public PaymentArguement()
    {
        this._card_id = "";
        this._paymentType = "";
        this._cardHolder = "";
        this._cardNumber = "";
        this._expiryDate = "";
    }
}
