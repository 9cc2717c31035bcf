/*
 * Holds one wine entry as a mutable bean: descriptive text, identifiers, flags, an int price and a
 * list of OtherProductModel entries. Jackson can create it through the no-argument constructor and
 * fill each property through its setter, ignoring keys it does not know, so absent keys keep that
 * constructor's defaults. The boolean accessors use the is prefix, which under Jackson's naming
 * still maps each flag to its field name, for example isIn_stock and setIn_stock to in_stock.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsFeedWineNote {


    /**
     * price is an int, while currency and currency_sign are separate strings; nothing here
     * combines them into a single display value.
     */
    int price;
    boolean wine_in_list;
    String country;
    String region;
    String name;
    String year;
    String winery;
    boolean favourite;
    boolean cellar;
    String image;
    String comment;
    /**
     * wine_id and id are both strings here, unlike the int wine_id in CartModel, so moving an id
     * between the two classes needs a conversion that can fail on non-numeric text.
     */
    String wine_id;
    boolean in_stock;
    boolean buy_with_epicurio;
    String third_party_url;
    String currency;
    String currency_sign;
    boolean available_in_store;

    String id;
    String type;
    String type_id;
    String new_type;
    /**
     * rating is kept as text, so any numeric sorting or comparison requires the caller to parse it
     * first.
     */
    String rating;

    /**
     * Stays null under the no-argument constructor until it is set, so callers must check it
     * before iterating.
     */
    List<OtherProductModel> other_products_of_wine;

    public String getWinery() {
        return winery;
    }

    public void setWinery(String winery) {
        this.winery = winery;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getWine_id() {
        return wine_id;
    }

    public void setWine_id(String wine_id) {
        this.wine_id = wine_id;
    }

    public String getThird_party_url() {
        return third_party_url;
    }

    public void setThird_party_url(String third_party_url) {
        this.third_party_url = third_party_url;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getNew_type() {
        return new_type;
    }

    public void setNew_type(String new_type) {
        this.new_type = new_type;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public boolean isWine_in_list() {
        return wine_in_list;
    }

    public void setWine_in_list(boolean wine_in_list) {
        this.wine_in_list = wine_in_list;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public boolean isCellar() {
        return cellar;
    }

    public void setCellar(boolean cellar) {
        this.cellar = cellar;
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

    public boolean isAvailable_in_store() {
        return available_in_store;
    }

    public void setAvailable_in_store(boolean available_in_store) {
        this.available_in_store = available_in_store;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * The bare annotation names no properties, so the list is still mapped under the property
     * other_products_of_wine.
     */
    @JsonIgnoreProperties
    public List<OtherProductModel> getOther_products_of_wine() {
        return other_products_of_wine;
    }

    @JsonIgnoreProperties
    public void setOther_products_of_wine(List<OtherProductModel> other_products_of_wine) {
        this.other_products_of_wine = other_products_of_wine;
    }

    /**
     * Parameter order differs from field order. All sixteen strings come first, then the six
     * booleans, then price, then the list. Many neighbouring parameters share a type, so a swapped
     * pair compiles without error and stores the values in the wrong fields.
     */
    public NewsFeedWineNote(String country, String region, String name, String year, String winery, String image, String comment, String wine_id, String third_party_url, String currency, String currency_sign, String id, String type, String type_id, String new_type, String rating, boolean wine_in_list, boolean favourite, boolean cellar, boolean in_stock, boolean buy_with_epicurio, boolean available_in_store, int price, List<OtherProductModel> other_products_of_wine) {

        this.country = country;
        this.region = region;
        this.name = name;
        this.year = year;
        this.winery = winery;
        this.image = image;
        this.comment = comment;
        this.wine_id = wine_id;
        this.third_party_url = third_party_url;
        this.currency = currency;
        this.currency_sign = currency_sign;
        this.id = id;
        this.type = type;
        this.type_id = type_id;
        this.new_type = new_type;
        this.rating = rating;
        this.wine_in_list = wine_in_list;
        this.favourite = favourite;
        this.cellar = cellar;
        this.in_stock = in_stock;
        this.buy_with_epicurio = buy_with_epicurio;
        this.available_in_store = available_in_store;
        this.price = price;
        this.other_products_of_wine = other_products_of_wine;
    }

    /**
     * Every string starts empty, every flag false and price at 0, so a key missing from the input
     * reads as empty, false or 0 instead of null. Only other_products_of_wine stays null.
     */
    public NewsFeedWineNote() {

        this.price = 0;
        this.wine_in_list = false;
        this.country = "";
        this.region = "";
        this.name = "";
        this.year = "";
        this.winery = "";
        this.favourite = false;
        this.cellar = false;
        this.image = "";
        this.comment = "";
        this.wine_id = "";
        this.in_stock = false;
        this.buy_with_epicurio = false;
        this.third_party_url = "";
        this.currency = "";
        this.currency_sign = "";
        this.available_in_store = false;
        this.id = "";
        this.type = "";
        this.type_id = "";
        this.new_type = "";
        this.rating = "";
        this.other_products_of_wine = null;
    }
}
