/*
 * Holds a lighter wine record for suggestion results: a subset of WineModel's fields with no note,
 * cellar flag, grapes, comment, delivery time, product count or product list. Jackson creates it
 * through the no-argument constructor and fills it through the snake_case accessors, skipping any
 * payload key it does not model. Its defaults differ from WineModel's: every string starts empty,
 * including picture, world_rating and third_party_url, and every boolean starts false.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Lets this class parse the same richer payloads that WineModel reads, with keys such as
 * wine_note, grapes or cellar dropped instead of causing an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WineSuggestionModel {
    String slug;
    String title;
    String name;
    String picture;
    String world_rating;
    String year;
    String volume;
    String product_id;
    String winery;
    String region;
    String country;
    String currency;
    String currency_sign;
    String available_in_country;
    String type;
    String new_type;
    String type_id;
    String third_party_url;
    /**
     * Only three flags are kept here. There is no cellar flag, so a cellar value in the JSON is
     * discarded.
     */
    boolean available_for_user;
    boolean favourite;
    boolean product_found;
    /**
     * Held as an int rather than a boolean, as in WineModel.
     */
    int buy_with_epicurio;
    int price;
    String id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public boolean isProduct_found() {
        return product_found;
    }

    public void setProduct_found(boolean product_found) {
        this.product_found = product_found;
    }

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

    /**
     * Argument order follows the field declarations, with id last, whereas WineModel puts id
     * first. A call moved between the two types needs reordering. All twenty-four fields are set
     * from the arguments.
     */
    public WineSuggestionModel(String slug, String title, String name, String picture, String world_rating, String year, String volume, String product_id, String winery, String region, String country, String currency, String currency_sign, String available_in_country, String type, String new_type, String type_id, String third_party_url, boolean available_for_user, boolean favourite, boolean product_found, int buy_with_epicurio, int price, String id) {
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
        this.available_for_user = available_for_user;
        this.favourite = favourite;
        this.product_found = product_found;
        this.buy_with_epicurio = buy_with_epicurio;
        this.price = price;
        this.id = id;
    }

    /**
     * Jackson's starting point for a parsed record. A payload that omits available_for_user or
     * product_found reads as false here, while WineModel reads true for the same omission, so code
     * handling both types must not assume one default.
     */
    public WineSuggestionModel() {
        slug = "";
        title = "";
        name = "";
        picture = "";
        world_rating = "";
        year = "";
        volume = "";
        product_id = "";
        winery = "";
        region = "";
        country = "";
        currency = "";
        currency_sign = "";
        available_in_country = "";
        type = "";
        new_type = "";
        type_id = "";
        // Starts empty here, not null as in WineModel. For records built this way, an emptiness
        // check rather than a null check detects a missing URL.
        third_party_url = "";
        available_for_user = false;
        favourite = false;
        product_found = false;
        buy_with_epicurio = 0;
        price = 0;
        id = "";
    }
}
