/*
 * Wraps one PickUpPointModel with a selected flag that callers toggle through setSelected. The
 * default constructor leaves the pickup point null and the flag false.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PickupPointSelectModel {
    PickUpPointModel pickUpPointModel;
    /**
     * Jackson names this property after its accessors, so it is read and written under the key
     * selected, not isSelected.
     */
    boolean isSelected;

    @JsonIgnoreProperties
    public PickUpPointModel getPickUpPointModel() {
        return pickUpPointModel;
    }

    @JsonIgnoreProperties
    public void setPickUpPointModel(PickUpPointModel pickUpPointModel) {
        this.pickUpPointModel = pickUpPointModel;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public PickupPointSelectModel(PickUpPointModel pickUpPointModel, boolean isSelected) {
        this.pickUpPointModel = pickUpPointModel;
        this.isSelected = isSelected;
    }

    public PickupPointSelectModel() {
        this.pickUpPointModel = null;
        this.isSelected = false;
    }

}
