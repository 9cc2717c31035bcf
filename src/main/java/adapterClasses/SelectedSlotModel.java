/*
 * Pairs one slot item with a selected flag so a list can track which slot the user picked; the
 * no-argument constructor gives an empty entry with a null item that is not selected.
 */
package adapterClasses;

import ModelClasses.SlotItemModel;

public class SelectedSlotModel {
    SlotItemModel slotItemModels;

    public SlotItemModel getSlotItemModels() {
        return slotItemModels;
    }

    public void setSlotItemModels(SlotItemModel slotItemModels) {
        this.slotItemModels = slotItemModels;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    boolean selected;

    public SelectedSlotModel(SlotItemModel slotItemModels, boolean selected) {
        this.slotItemModels = slotItemModels;
        this.selected = selected;
    }

    public SelectedSlotModel() {
        this.slotItemModels = null;
        this.selected = false;
    }
}
