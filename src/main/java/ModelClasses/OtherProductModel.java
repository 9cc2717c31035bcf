/*
 * Holds one product listing as read from JSON: ids that link it to a store and a wine, a price
 * with its currency, stock and delivery flags, links, a picture and a free-text message. Jackson
 * fills it through the public setters because the fields are package-private. Any JSON key without
 * a matching setter is skipped. The no-argument constructor gives every String "", every flag
 * false and price 0.0, so a key absent from the payload leaves its field empty rather than null.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * ignoreUnknown = true makes Jackson drop JSON keys that match no property here instead of failing
 * the whole read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OtherProductModel {

    /**
     * These fields are package-private and unannotated, so Jackson binds them through the setters;
     * setApproved_picture_id, for example, maps the JSON key approved_picture_id by dropping set
     * and lowercasing the first letter.
     */
    String approved_picture_id;
    String external_id;
    String id;
    String store_id;
    /**
     * views, year and volume are kept as text, so any count or arithmetic needs parsing first, and
     * an unset year is "" rather than 0.
     */
    String views;
    String year;
    /**
     * The only numeric field; it carries no currency of its own, so read it together with currency
     * and currency_sign.
     */
    double price;
    String url;
    boolean is_express_delivery;
    String availability;
    String wine_id;
    boolean in_stock;
    String picture;
    String volume;
    String currency;
    String currency_sign;
    boolean buy_with_epicurio;
    String third_party_url;
    /**
     * The no-argument constructor and the 19-argument constructor set message; the 18-argument one
     * leaves it null.
     */
    String  message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean is_express_delivery() {
        return is_express_delivery;
    }

    /**
     * Jackson takes the JSON key is_express_delivery from this setter name.
     */
    public void setIs_express_delivery(boolean is_express_delivery) {
        this.is_express_delivery = is_express_delivery;
    }

    /**
     * Each String gets "" and price gets 0.0, so an object built this way can be printed or
     * compared without null checks.
     */
    public OtherProductModel() {

        this.approved_picture_id = "";
        this.external_id = "";
        this.id = "";
        this.store_id = "";
        this.views = "";
        this.year = "";
        this.price = 0.0;
        this.url = "";
        this.is_express_delivery = false;
        this.availability = "";
        this.wine_id = "";
        this.in_stock = false;
        this.picture = "";
        this.volume = "";
        this.currency = "";
        this.currency_sign = "";
        this.buy_with_epicurio = false;
        this.third_party_url = "";
        this.message = "";
    }

    /**
     * Parameter order differs from field order: url follows year, and in_stock, the other boolean
     * and price come last, so positional calls must follow this list. message is not assigned here
     * and stays null.
     */
    public OtherProductModel(String approved_picture_id, String external_id, String id, String store_id, String views,
                             String year, String url, boolean is_express_delivery, String availability,
                             String wine_id, String picture, String volume, String currency, String currency_sign,
                             String third_party_url, boolean in_stock, boolean buy_with_epicurio, double price) {
        this.approved_picture_id = approved_picture_id;
        this.external_id = external_id;
        this.id = id;
        this.store_id = store_id;
        this.views = views;
        this.year = year;
        this.url = url;
        this.is_express_delivery = is_express_delivery;
        this.availability = availability;
        this.wine_id = wine_id;
        this.picture = picture;
        this.volume = volume;
        this.currency = currency;
        this.currency_sign = currency_sign;
        this.third_party_url = third_party_url;
        this.in_stock = in_stock;
        this.buy_with_epicurio = buy_with_epicurio;
        this.price = price;
    }

    /**
     * Takes message right after is_express_delivery and otherwise keeps the 18-argument order; the
     * argument count alone picks between the two constructors.
     */
    public OtherProductModel(String approved_picture_id, String external_id, String id, String store_id, String views,
                             String year, String url, boolean is_express_delivery,String message, String availability,
                             String wine_id, String picture, String volume, String currency, String currency_sign,
                             String third_party_url, boolean in_stock, boolean buy_with_epicurio, double price) {
        this.approved_picture_id = approved_picture_id;
        this.external_id = external_id;
        this.id = id;
        this.store_id = store_id;
        this.views = views;
        this.year = year;
        this.url = url;
        this.is_express_delivery = is_express_delivery;
        this.message = message;
        this.availability = availability;
        this.wine_id = wine_id;
        this.picture = picture;
        this.volume = volume;
        this.currency = currency;
        this.currency_sign = currency_sign;
        this.third_party_url = third_party_url;
        this.in_stock = in_stock;
        this.buy_with_epicurio = buy_with_epicurio;
        this.price = price;
    }

    public String getApproved_picture_id() {
        return approved_picture_id;
    }

    /**
     * Setters store the value exactly as given, null included, and nothing here checks format or
     * range.
     */
    public void setApproved_picture_id(String approved_picture_id) {
        this.approved_picture_id = approved_picture_id;
    }

    public String getExternal_id() {
        return external_id;
    }

    public void setExternal_id(String external_id) {
        this.external_id = external_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAvailability() {
        return availability;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public String getWine_id() {
        return wine_id;
    }

    public void setWine_id(String wine_id) {
        this.wine_id = wine_id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency_sign() {
        return currency_sign;
    }

    public void setCurrency_sign(String currency_sign) {
        this.currency_sign = currency_sign;
    }

    public String getThird_party_url() {
        return third_party_url;
    }

    public void setThird_party_url(String third_party_url) {
        this.third_party_url = third_party_url;
    }

    /**
     * The is prefix on a boolean getter gives the JSON key in_stock: isIn_stock loses is, and
     * In_stock is lowercased to in_stock.
     */
    public boolean isIn_stock() {
        return in_stock;
    }

    public void setIn_stock(boolean in_stock) {
        this.in_stock = in_stock;
    }

    public boolean isBuy_with_epicurio() {
        return buy_with_epicurio;
    }

    public void setBuy_with_epicurio(boolean buy_with_epicurio) {
        this.buy_with_epicurio = buy_with_epicurio;
    }

    /**
     * Returns the stored double unchanged, so 0.0 can be a real zero or a price left at the
     * no-argument constructor's default.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
