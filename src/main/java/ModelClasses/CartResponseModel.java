/*
 * Holds cart totals as five int fields. The no-argument constructor zeroes them, then the setters
 * fill them in, and unknown input keys are ignored.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CartResponseModel {
    /**
     * All amounts are stored as int, so this type holds whole numbers only, and any sums callers
     * form from these getters use integer arithmetic.
     */
    int delivery_fee;
    int discount_amount;
    int sub_total_amount;
    int total_quantity;
    int net_credit;

    /**
     * Arguments follow field order: delivery fee, discount, subtotal, total quantity, net credit.
     * All five are int, so passing two of them in swapped order still compiles and silently stores
     * wrong totals.
     */
    public CartResponseModel(int delivery_fee, int discount_amount, int sub_total_amount, int total_quantity, int net_credit) {
        this.delivery_fee = delivery_fee;
        this.discount_amount = discount_amount;
        this.sub_total_amount = sub_total_amount;
        this.total_quantity = total_quantity;
        this.net_credit = net_credit;
    }

    public int getDelivery_fee() {
        return delivery_fee;
    }

    public void setDelivery_fee(int delivery_fee) {
        this.delivery_fee = delivery_fee;
    }

    public int getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(int discount_amount) {
        this.discount_amount = discount_amount;
    }

    public int getSub_total_amount() {
        return sub_total_amount;
    }

    public void setSub_total_amount(int sub_total_amount) {
        this.sub_total_amount = sub_total_amount;
    }

    public int getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(int total_quantity) {
        this.total_quantity = total_quantity;
    }

    public int getNet_credit() {
        return net_credit;
    }

    public void setNet_credit(int net_credit) {
        this.net_credit = net_credit;
    }

    /**
     * Every total starts at 0, so input that lacks a key leaves that value at 0 after the setters
     * run.
     */
    public CartResponseModel() {
        this.delivery_fee = 0;
        this.discount_amount = 0;
        this.sub_total_amount = 0;
        this.total_quantity = 0;
        this.net_credit = 0;
    }
}
