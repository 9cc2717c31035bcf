/*
 * Groups a wine, one purchase offer and the store selling it into a single entry, and
 * WineDetailModel holds a list of these as its stores. Jackson fills it through the setters and
 * skips unknown keys.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VintageModel {
    StoreWineModel wine;
    StorePurchaseModel purchase;
    StoreModel store;

    public VintageModel(StoreWineModel wineModel, StorePurchaseModel purchaseModel, StoreModel storeModel) {
        this.wine = wineModel;
        this.purchase = purchaseModel;
        this.store = storeModel;
    }

    /**
     * All three parts start null, so callers must null-check getWine, getPurchase and getStore
     * whenever a payload leaves one out.
     */
    public VintageModel() {
        this.wine = null;
        this.purchase = null;
        this.store = null;
    }

    public StoreWineModel getWine() {
        return wine;
    }

    public void setWine(StoreWineModel wine) {
        this.wine = wine;
    }

    public StorePurchaseModel getPurchase() {
        return purchase;
    }

    public void setPurchase(StorePurchaseModel purchase) {
        this.purchase = purchase;
    }

    public StoreModel getStore() {
        return store;
    }

    public void setStore(StoreModel store) {
        this.store = store;
    }
}
