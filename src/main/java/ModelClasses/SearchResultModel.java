/*
 * Combines the wine, purchase and store parts of one search result, read through the setters from
 * the JSON keys wine, purchase and store. Each part is null after the default constructor or when
 * its key is missing, so check each one before use.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchResultModel {
    WineSearchModel wine;
    StorePurchaseModel purchase;
    StoreSearchModel store;

    @JsonIgnoreProperties
    public StorePurchaseModel getPurchase() {
        return purchase;
    }

    @JsonIgnoreProperties
    public void setPurchase(StorePurchaseModel purchase) {
        this.purchase = purchase;
    }

    @JsonIgnoreProperties
    public WineSearchModel getWine() {
        return wine;
    }

    @JsonIgnoreProperties
    public void setWine(WineSearchModel wine) {
        this.wine = wine;
    }

    @JsonIgnoreProperties
    public StoreSearchModel getStore() {
        return store;
    }

    @JsonIgnoreProperties
    public void setStore(StoreSearchModel store) {
        this.store = store;
    }

    /**
     * Argument order is wine, purchase, store, which differs from the order of the accessors
     * above.
     */
    public SearchResultModel(WineSearchModel wine, StorePurchaseModel purchase, StoreSearchModel store) {
        this.wine = wine;
        this.purchase = purchase;
        this.store = store;
    }

    public SearchResultModel() {
        this.wine = null;
        this.purchase = null;
        this.store = null;
    }
}
