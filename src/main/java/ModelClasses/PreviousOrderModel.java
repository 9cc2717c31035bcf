/*
 * Holds one past order as read from JSON: its number, timestamps, delivery choice, payment option,
 * money amounts and a paid flag. Every amount is a String, so totals are kept exactly as received.
 * Nothing here adds them up or checks that sub_total, charges and discounts agree with
 * total_price. Jackson fills the object through the public setters and skips unknown keys.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PreviousOrderModel {

    /**
     * created_at and delivery_date stay as the raw strings from the payload; no date parsing or
     * time-zone handling happens here.
     */
    String created_at;
    /**
     * used_credit, delivery_charge, discount_amount, payment_option_price, sub_total and
     * total_price are all text, so any sum needs parsing first, and the "" left by the no-argument
     * constructor will not parse as a number.
     */
    String used_credit;
    String id;
    String comments;
    String delivery_charge;
    String delivery_date;
    String delivery_slot;
    String discount_amount;
    /**
     * This is the only boolean, and it defaults to false, so an order read from JSON without this
     * key counts as unpaid.
     */
    boolean paid;
    /**
     * order_no is kept apart from id; both are plain strings, and neither is checked for
     * uniqueness here.
     */
    String order_no;
    String payment_option_name;
    String payment_option_price;
    String sub_total;
    String total_price;

    /**
     * Accessor names map to JSON keys by dropping get or set and lowercasing the first letter, so
     * getPayment_option_price maps to payment_option_price.
     */
    public String getPayment_option_price() {
        return payment_option_price;
    }

    public void setPayment_option_price(String payment_option_price) {
        this.payment_option_price = payment_option_price;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUsed_credit() {
        return used_credit;
    }

    public void setUsed_credit(String used_credit) {
        this.used_credit = used_credit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getDelivery_charge() {
        return delivery_charge;
    }

    public void setDelivery_charge(String delivery_charge) {
        this.delivery_charge = delivery_charge;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public String getDelivery_slot() {
        return delivery_slot;
    }

    public void setDelivery_slot(String delivery_slot) {
        this.delivery_slot = delivery_slot;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPayment_option_name() {
        return payment_option_name;
    }

    public void setPayment_option_name(String payment_option_name) {
        this.payment_option_name = payment_option_name;
    }

    public String getSub_total() {
        return sub_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    /**
     * The is prefix on this boolean getter gives the JSON key paid.
     */
    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * Parameter order differs from field order: order_no comes after discount_amount and paid is
     * last, so positional calls must follow this list rather than the declarations.
     */
    public PreviousOrderModel(String created_at, String used_credit, String id, String comments,
                              String delivery_charge, String delivery_date, String delivery_slot,
                              String discount_amount, String order_no, String payment_option_name,
                              String payment_option_price, String sub_total, String total_price, boolean paid) {
        this.created_at = created_at;
        this.used_credit = used_credit;
        this.id = id;
        this.comments = comments;
        this.delivery_charge = delivery_charge;
        this.delivery_date = delivery_date;
        this.delivery_slot = delivery_slot;
        this.discount_amount = discount_amount;
        this.order_no = order_no;
        this.payment_option_name = payment_option_name;
        this.payment_option_price = payment_option_price;
        this.sub_total = sub_total;
        this.total_price = total_price;
        this.paid = paid;
    }

    /**
     * Every String is set to "" and paid to false, so an object built this way holds no nulls
     * until a setter stores one.
     */
    public PreviousOrderModel() {
        this.created_at = "";
        this.used_credit = "";
        this.id = "";
        this.comments = "";
        this.delivery_charge = "";
        this.delivery_date = "";
        this.delivery_slot = "";
        this.discount_amount = "";
        this.paid = false;
        this.order_no = "";
        this.payment_option_name = "";
        this.payment_option_price = "";
        this.sub_total = "";
        this.total_price = "";
    }
}
