/*
 * Wraps one ShippingItemModel with a mutable selected flag, and carries no Jackson annotations,
 * unlike most classes beside it. The default constructor leaves the item null and the flag false.
 */
package ModelClasses;

public class SelectItemModel {
    ShippingItemModel shippingItemModel;
    boolean selected;

    public SelectItemModel(ShippingItemModel shippingItemModel, boolean selected) {
        this.shippingItemModel = shippingItemModel;
        this.selected = selected;
    }

    public SelectItemModel() {
        this.shippingItemModel = null;
        this.selected = false;
    }

    public ShippingItemModel getShippingItemModel() {
        return shippingItemModel;
    }

    public void setShippingItemModel(ShippingItemModel shippingItemModel) {
        this.shippingItemModel = shippingItemModel;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
