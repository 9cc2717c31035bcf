/*
 * Holds one store offer for a vintage: the year, the price with its currency code and sign, stock
 * and delivery flags, a picture, a volume and several links. It is a mutable bean that Jackson
 * fills from JSON through the no-arg constructor and the setters, or that code builds directly
 * with the full constructor. The underscored accessor names give snake_case property names such as
 * currency_sign and third_party_url. Instances appear as the purchase part of VintageModel.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * With ignoreUnknown, a JSON payload can carry keys that have no matching setter without failing
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StorePurchaseModel {
    String year;
    /**
     * The price is a double here, while WineDetailModel keeps its price as an int.
     */
    double price;
    String url;
    String id;
    boolean is_express_delivery;
    boolean in_stock;
    String picture;
    String volume;
    String volume_url;
    String currency;
    String currency_sign;
    boolean buy_with_epicurio;
    String third_party_url;
    /**
     * The message is set only through setMessage or by deserialization, because the constructor
     * with arguments does not take it.
     */
    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean is_express_delivery() {
        return is_express_delivery;
    }

    public void setIs_express_delivery(boolean is_express_delivery) {
        this.is_express_delivery = is_express_delivery;
    }

    /**
     * Every String starts as the empty string and every flag starts false. A getter therefore
     * returns a non-null value unless a setter, or a payload with an explicit null, stores null.
     */
    public StorePurchaseModel() {
        this.year = "";
        this.price = 0;
        this.url = "";
        this.id = "";
        this.is_express_delivery = false;
        this.in_stock = false;
        this.picture = "";
        this.volume = "";
        this.volume_url = "";
        this.currency = "";
        this.currency_sign = "";
        this.buy_with_epicurio = false;
        this.third_party_url = "";
        this.message = "";
    }


    /**
     * The parameter order differs from the field order, since price, in_stock and
     * buy_with_epicurio come after the Strings. The message is not a parameter, so on this path it
     * stays null rather than taking the empty string that the no-arg constructor sets.
     */
    public StorePurchaseModel(String year, String url, String id, boolean is_express_delivery, String picture, String volume, String volume_url, String currency, String currency_sign, String third_party_url, double price, boolean in_stock, boolean buy_with_epicurio) {
        this.year = year;
        this.url = url;
        this.id = id;
        this.is_express_delivery = is_express_delivery;
        this.picture = picture;
        this.volume = volume;
        this.volume_url = volume_url;
        this.currency = currency;
        this.currency_sign = currency_sign;
        this.third_party_url = third_party_url;
        this.price = price;
        this.in_stock = in_stock;
        this.buy_with_epicurio = buy_with_epicurio;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getVolume_url() {
        return volume_url;
    }

    public void setVolume_url(String volume_url) {
        this.volume_url = volume_url;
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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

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
}
