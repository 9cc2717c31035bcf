/*
 * Pairs one OtherProductModel with a selection flag. CartModel holds these, singly or in a list,
 * so that a cart line can mark which of its options is chosen.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CartVintageModel {
    OtherProductModel otherProductModel;
    boolean isSelected;

    /**
     * Under Jackson's bean naming, the accessors isSelected and setSelected expose this flag as
     * the property selected, not isSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public OtherProductModel getOtherProductModel() {
        return otherProductModel;
    }

    public void setOtherProductModel(OtherProductModel otherProductModel) {
        this.otherProductModel = otherProductModel;
    }

    public CartVintageModel(OtherProductModel cartModel, boolean isSelected) {
        this.otherProductModel = cartModel;
        this.isSelected = isSelected;
    }

    /**
     * Starts with no product and unselected.
     */
    public CartVintageModel() {
        this.otherProductModel = null;
        this.isSelected = false;
    }
}
