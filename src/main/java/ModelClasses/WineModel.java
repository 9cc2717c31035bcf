/*
 * Holds one wine record as a mutable bean that Jackson fills from JSON. An ObjectMapper creates it
 * through the no-argument constructor, whose values stay in place for any key the payload omits,
 * and then calls the setter for each key present. The getter and setter names keep the fields'
 * snake_case (getWorld_rating, isAvailable_for_user), so the JSON keys they bind are world_rating,
 * available_for_user and so on. Nested data arrives through a WineNoteModel for wine_note and a
 * list of ProductsModel for products. The two full constructors are for code that builds records
 * directly, and they differ only in how many fields they fill.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Keys in the payload that have no matching setter are skipped instead of making deserialization
 * throw, so the JSON may carry more fields than this class models.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WineModel {
    /**
     * The fields are package-private, so Jackson's default visibility does not bind them directly
     * and all binding goes through the public accessors below. Other classes in ModelClasses can
     * still read and write them without the accessors.
     */
    String id;
    String slug;
    String title;
    String name;
    String picture;
    String world_rating;
    String year;
    /**
     * Price is a plain int with no currency of its own. The currency and currency_sign strings
     * travel beside it, and the no-argument constructor starts it at 0.
     */
    int price;
    String volume;
    String product_id;
    String winery;
    String region;
    String country;
    String currency;
    String currency_sign;
    String available_in_country;
    boolean available_for_user;
    String type;
    String new_type;
    String type_id;
    boolean favourite;
    boolean cellar;
    int buy_with_epicurio;
    String third_party_url;
    boolean product_found;
    int product_count;
    String grapes;
    String comment;
    String message;
    String aging;
    String alcohol_percentage;
    String delivery_time;
    String wine_note_id;
    WineNoteModel wine_note;
    /**
     * Neither the no-argument constructor nor the 31-argument one sets this field, so it stays
     * null unless the JSON has a products key or the 35-argument constructor or setProducts
     * supplies a list. Callers of getProducts must handle null.
     */
    List<ProductsModel> products;

    @JsonIgnoreProperties
    public List<ProductsModel> getProducts() {
        return products;
    }

    @JsonIgnoreProperties
    public void setProducts(List<ProductsModel> products) {
        this.products = products;
    }

    /**
     * Jackson uses this constructor to create the instance before it applies the setters. A parsed
     * record therefore holds these values for every key missing from the JSON. Most strings start
     * empty rather than null. The exceptions are third_party_url and wine_note, which start null,
     * and products, which is not touched here and so is null too.
     */
    public WineModel() {
        id = "";
        slug = "";
        title = "";
        name = "";
        // picture and world_rating are the only strings here that do not start empty, so a record
        // with neither key keeps "abc.abc" and "-".
        picture = "abc.abc";
        world_rating = "-";
        year = "";
        price = 0;
        volume = "";
        product_id = "";
        winery = "";
        region = "";
        country = "";
        currency = "";
        currency_sign = "";
        available_in_country = "";
        // available_for_user and product_found start true, so a payload that omits them reads as
        // available and found. favourite and cellar start false.
        available_for_user = true;
        type = "";
        new_type = "";
        type_id = "";
        favourite = false;
        cellar = false;
        buy_with_epicurio = 0;
        third_party_url = null;
        product_found = true;
        product_count = 0;
        grapes = "";
        comment = "";
        message = "";
        aging = "";
        alcohol_percentage = "";
        delivery_time = "";
        wine_note_id = "";
        wine_note = null;
    }

    /**
     * Parameters run strings first, then booleans, then ints, then the note, which is not the
     * order the fields are declared in. Many adjacent String parameters mean a swapped argument
     * still compiles, so match positions against this signature. message, aging,
     * alcohol_percentage and products are not parameters: this constructor leaves them null, even
     * though the no-argument constructor sets the three strings to empty.
     */
    public WineModel(String id,String slug, String title, String name, String picture, String world_rating, String year, String volume, String product_id, String winery, String region, String country, String currency, String currency_sign, String available_in_country, String type, String new_type, String type_id, String third_party_url, String grapes, String comment, String delivery_time, String wine_note_id, boolean available_for_user, boolean favourite, boolean cellar, boolean product_found, int buy_with_epicurio,int price,int product_count,WineNoteModel wine_note) {
        this.id = id;
        this.slug = slug;
        this.title = title;
        this.name = name;
        this.picture = picture;
        this.world_rating = world_rating;
        this.year = year;
        this.volume = volume;
        this.product_id = product_id;
        this.winery = winery;
        this.region = region;
        this.country = country;
        this.currency = currency;
        this.currency_sign = currency_sign;
        this.available_in_country = available_in_country;
        this.type = type;
        this.new_type = new_type;
        this.type_id = type_id;
        this.third_party_url = third_party_url;
        this.grapes = grapes;
        this.comment = comment;
        this.delivery_time = delivery_time;
        this.wine_note_id = wine_note_id;
        this.available_for_user = available_for_user;
        this.favourite = favourite;
        this.cellar = cellar;
        this.product_found = product_found;
        this.buy_with_epicurio = buy_with_epicurio;
        this.price = price;
        this.product_count = product_count;
        this.wine_note = wine_note;
    }

    /**
     * message, aging and alcohol_percentage exist in this class but not in WineModel2, so a
     * WineModel2 parse of the same JSON drops them.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAging() {
        return aging;
    }

    public void setAging(String aging) {
        this.aging = aging;
    }

    /**
     * The underscore in the getter name is what makes Jackson bind the key alcohol_percentage.
     * Renaming the accessor to camel case would change the expected JSON key to alcoholPercentage.
     */
    public String getAlcohol_percentage() {
        return alcohol_percentage;
    }

    public void setAlcohol_percentage(String alcohol_percentage) {
        this.alcohol_percentage = alcohol_percentage;
    }

    /**
     * Holds the nested note object, which is null after the no-argument constructor and stays null
     * when the JSON has no wine_note key. wine_note_id is a separate string, and neither setter
     * updates the other.
     */
    public WineNoteModel getWine_note() { return wine_note; }

    public void setWine_note(WineNoteModel wine_note) { this.wine_note = wine_note; }

    /**
     * Same order as the 31-argument constructor, with message, aging and alcohol_percentage
     * inserted after wine_note_id and products appended last. This makes it the only constructor
     * that fills every field from its arguments.
     */
    public WineModel(String id,String slug, String title, String name, String picture, String world_rating, String year, String volume, String product_id, String winery, String region, String country, String currency, String currency_sign, String available_in_country, String type, String new_type, String type_id, String third_party_url, String grapes, String comment, String delivery_time, String wine_note_id, String message, String aging, String alcohol_percentage, boolean available_for_user, boolean favourite, boolean cellar, boolean product_found, int buy_with_epicurio,int price,int product_count,WineNoteModel wine_note, List<ProductsModel> products) {
        this.id = id;
        this.slug = slug;
        this.title = title;
        this.name = name;
        this.picture = picture;
        this.world_rating = world_rating;
        this.year = year;
        this.volume = volume;
        this.product_id = product_id;
        this.winery = winery;
        this.region = region;
        this.country = country;
        this.currency = currency;
        this.currency_sign = currency_sign;
        this.available_in_country = available_in_country;
        this.type = type;
        this.new_type = new_type;
        this.type_id = type_id;
        this.third_party_url = third_party_url;
        this.grapes = grapes;
        this.comment = comment;
        this.delivery_time = delivery_time;
        this.wine_note_id = wine_note_id;
        this.message = message;
        this.aging = aging;
        this.alcohol_percentage = alcohol_percentage;
        this.available_for_user = available_for_user;
        this.favourite = favourite;
        this.cellar = cellar;
        this.product_found = product_found;
        this.buy_with_epicurio = buy_with_epicurio;
        this.price = price;
        this.product_count = product_count;
        this.wine_note = wine_note;
        this.products = products;
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getWorld_rating() {
        return world_rating;
    }

    public void setWorld_rating(String world_rating) {
        this.world_rating = world_rating;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getWinery() {
        return winery;
    }

    public void setWinery(String winery) {
        this.winery = winery;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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

    public String getAvailable_in_country() {
        return available_in_country;
    }

    public void setAvailable_in_country(String available_in_country) {
        this.available_in_country = available_in_country;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNew_type() {
        return new_type;
    }

    public void setNew_type(String new_type) {
        this.new_type = new_type;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getThird_party_url() {
        return third_party_url;
    }

    public void setThird_party_url(String third_party_url) {
        this.third_party_url = third_party_url;
    }

    public String getGrapes() {
        return grapes;
    }

    public void setGrapes(String grapes) {
        this.grapes = grapes;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getWine_note_id() {
        return wine_note_id;
    }

    public void setWine_note_id(String wine_note_id) {
        this.wine_note_id = wine_note_id;
    }

    /**
     * Boolean accessors use the is prefix, which Jackson also recognises, so this pair binds the
     * key available_for_user.
     */
    public boolean isAvailable_for_user() {
        return available_for_user;
    }

    public void setAvailable_for_user(boolean available_for_user) {
        this.available_for_user = available_for_user;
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

    public boolean isProduct_found() {
        return product_found;
    }

    public void setProduct_found(boolean product_found) {
        this.product_found = product_found;
    }

    /**
     * Held as an int rather than a boolean, and 0 after the no-argument constructor.
     */
    public int getBuy_with_epicurio() {
        return buy_with_epicurio;
    }

    public void setBuy_with_epicurio(int buy_with_epicurio) {
        this.buy_with_epicurio = buy_with_epicurio;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getProduct_count() {
        return product_count;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }
}
