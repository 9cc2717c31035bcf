/*
 * Holds one cart line as a mutable bean: identifiers (wine_id, product_id, typeID), display text,
 * a unit price and a quantity, plus either a list of CartVintageModel entries or a single one.
 * Jackson can build it through the no-argument constructor and then fill each property through its
 * setter, so any key absent from the input keeps the defaults that constructor sets. Which vintage
 * field is filled depends on the constructor or setter used; nothing keeps the two in step.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * With ignoreUnknown = true, Jackson skips input keys that have no matching property instead of
 * throwing, so extra fields in the body do not stop the object from being read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CartModel {
    /**
     * Every text field, year included, stays a plain string; nothing in this class parses, trims
     * or checks these values.
     */
    String winery;
    String title;
    String regionCountry;
    String year;
    String currency_code;
    String currency_sign;

    String freeDelivery;
    String wineImage;
    String container;
    String type;
    String typeID;
    /**
     * Quantity and unit price are stored side by side, but no total is computed here. A caller
     * multiplying them gets a double through int-to-double promotion, e.g. 3 * 12.5 = 37.5.
     */
    int quantity;
    int wine_id;
    int product_id;
    double pricePerUnit;
    /**
     * The list form and the single form of the vintage data coexist. Each full constructor fills
     * only one of them and leaves the other null, so readers must check whichever one their source
     * fills.
     */
    List<CartVintageModel> cartVintageModels;

    CartVintageModel cartVintageModel;

    public CartVintageModel getCartVintageModel() {
        return cartVintageModel;
    }

    public void setCartVintageModel(CartVintageModel cartVintageModel) {
        this.cartVintageModel = cartVintageModel;
    }

    public List<CartVintageModel> getCartVintageModels() {
        return cartVintageModels;
    }

    public void setCartVintageModels(List<CartVintageModel> cartVintageModels) {
        this.cartVintageModels = cartVintageModels;
    }

    public String getWineImage() {
        return wineImage;
    }

    public void setWineImage(String wineImage) {
        this.wineImage = wineImage;
    }

    public String getWinery() {
        return winery;
    }

    public void setWinery(String winery) {
        this.winery = winery;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRegionCountry() {
        return regionCountry;
    }

    public void setRegionCountry(String regionCountry) {
        this.regionCountry = regionCountry;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Under Jackson's default accessor naming, underscore names such as getCurrency_code and
     * setWine_id map to the properties currency_code and wine_id.
     */
    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getCurrency_sign() {
        return currency_sign;
    }

    public void setCurrency_sign(String currency_sign) {
        this.currency_sign = currency_sign;
    }

    public String getFreeDelivery() {
        return freeDelivery;
    }

    public void setFreeDelivery(String freeDelivery) {
        this.freeDelivery = freeDelivery;
    }

    public String getContainer() {
        return container;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getWine_id() {
        return wine_id;
    }

    public void setWine_id(int wine_id) {
        this.wine_id = wine_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public double getPricePerUnit() {
        return pricePerUnit;
    }

    public void setPricePerUnit(double pricePerUnit) {
        this.pricePerUnit = pricePerUnit;
    }

    /**
     * This constructor fills the list form. cartVintageModel is left at its default null.
     */
    public CartModel(String winery, String title, String regionCountry, String year, String currency_code, String currency_sign, String freeDelivery, String wineImage, String container, String type, String typeID, int quantity, int wine_id, int product_id, double pricePerUnit, List<CartVintageModel> cartVintageModels) {
        this.winery = winery;
        this.title = title;
        this.regionCountry = regionCountry;
        this.year = year;
        this.currency_code = currency_code;
        this.currency_sign = currency_sign;
        this.freeDelivery = freeDelivery;
        this.wineImage = wineImage;
        this.container = container;
        this.type = type;
        this.typeID = typeID;
        this.quantity = quantity;
        this.wine_id = wine_id;
        this.product_id = product_id;
        this.pricePerUnit = pricePerUnit;
        this.cartVintageModels = cartVintageModels;
    }

    /**
     * Every string starts empty and every number starts at zero, so a field that is never set
     * reads as empty or 0 rather than null. Both vintage fields still start null: the list
     * explicitly and the single one by default.
     */
    public CartModel() {
        this.winery = "";
        this.title = "";
        this.regionCountry = "";
        this.year = "";
        this.currency_code = "";
        this.currency_sign = "";
        this.freeDelivery = "";
        this.wineImage = "";
        this.container = "";
        this.type = "";
        this.typeID = "";
        this.quantity = 0;
        this.wine_id = 0;
        this.product_id = 0;
        this.pricePerUnit = 0.0;
        this.cartVintageModels = null;
    }

    /**
     * Takes the same arguments as the list constructor except the last one, which fills the single
     * cartVintageModel. cartVintageModels stays null, so getCartVintageModels returns null for
     * objects built here.
     */
    public CartModel(String winery, String title, String regionCountry, String year, String currency_code, String currency_sign, String freeDelivery, String wineImage, String container, String type, String typeID, int quantity, int wine_id, int product_id, double pricePerUnit, CartVintageModel cartVintageModel) {
        this.winery = winery;
        this.title = title;
        this.regionCountry = regionCountry;
        this.year = year;
        this.currency_code = currency_code;
        this.currency_sign = currency_sign;
        this.freeDelivery = freeDelivery;
        this.wineImage = wineImage;
        this.container = container;
        this.type = type;
        this.typeID = typeID;
        this.quantity = quantity;
        this.wine_id = wine_id;
        this.product_id = product_id;
        this.pricePerUnit = pricePerUnit;
        this.cartVintageModel = cartVintageModel;
    }
}
