package ModelClasses;

/**
 * A cart product that can be delivered express, with its quantity in the cart.
 */
public class ExpressDeliveryModel {
    String product_id;
    int quantity;

    public String getProduct_id() {
        return product_id;
    }

    public int getQuantity() {
        return quantity;
    }

    public ExpressDeliveryModel(String product_id, int quantity) {
        this.product_id = product_id;
        this.quantity = quantity;
    }
}
