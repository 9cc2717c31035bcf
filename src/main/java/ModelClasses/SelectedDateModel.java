/*
 * Wraps one DeliveryInfoArray entry with a selected flag, bound through the accessors under the
 * key deliveryInfoArray. The default constructor leaves the entry null and the flag false.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SelectedDateModel {
    DeliveryInfoArray deliveryInfoArray;
    /**
     * isSelected and setSelected give this flag the JSON key selected.
     */
    boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public DeliveryInfoArray getDeliveryInfoArray() {
        return deliveryInfoArray;
    }

    public void setDeliveryInfoArray(DeliveryInfoArray deliveryInfoArray) {
        this.deliveryInfoArray = deliveryInfoArray;
    }

    public SelectedDateModel(DeliveryInfoArray deliveryInfoArray, boolean selected) {
        this.deliveryInfoArray = deliveryInfoArray;
        this.selected = selected;
    }

    public SelectedDateModel() {
        this.deliveryInfoArray = null;
        this.selected = false;
    }
}
