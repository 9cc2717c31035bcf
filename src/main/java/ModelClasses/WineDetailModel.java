/*
 * Carries the full detail of one wine vintage: its identity and links, world and friend ratings
 * with their counts, the price and currency, its origin, type codes, the favourite and cellar
 * flags, and four nested lists. The lists hold comments, store offers as VintageModel entries,
 * other products of the wine, and pairings. Jackson fills it through the no-arg constructor and
 * the setters and skips unknown keys. Scalars start empty or zero while the lists start null, so
 * when a list key is missing the list stays null rather than empty.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WineDetailModel {
    String id;
    String url;
    String wine_id;
    String title;
    String name;
    String picture;
    /**
     * The ratings are held as Strings while their counts are ints, so sorting or averaging ratings
     * means parsing them first. The no-arg default for a rating is the empty string, which does
     * not parse as a number.
     */
    String world_rating;
    String friend_rating;
    int friend_rating_count;
    int world_rating_count;
    String year;
    /**
     * The price is an int here, so it holds whole units only, while StorePurchaseModel keeps its
     * price as a double.
     */
    int price;
    String product_id;
    String winery;
    String region;
    String country;
    String currency;
    String currency_sign;
    String volume;
    boolean buy_with_epicurio;
    String third_party_url;
    boolean in_stock;
    String available_in_country;
    /**
     * type, new_type and type_id are three separate Strings, and this class enforces no link
     * between them.
     */
    String type;
    String new_type;
    String type_id;
    /**
     * favourite and cellar default to false and change only through their setters, the full
     * constructor or deserialization.
     */
    boolean favourite;
    boolean cellar;


    /**
     * The grapes are kept in a single String rather than a list.
     */
    String grapes;
    /**
     * The constructor and the setters store all four lists by reference. Any change made to a list
     * after it is passed in therefore shows up through the matching getter.
     */
    List<CommentsModel> comments;
    List<VintageModel> stores;
    List<OtherProductModel> other_products_of_wine;
    List<PairingsModels> pairings;

    @JsonIgnoreProperties
    public List<PairingsModels> getPairings() {
        return pairings;
    }

    @JsonIgnoreProperties
    public void setPairings(List<PairingsModels> pairings) {
        this.pairings = pairings;
    }


    @JsonIgnoreProperties
    public List<OtherProductModel> getOther_products_of_wine() {
        return other_products_of_wine;
    }

    @JsonIgnoreProperties
    public void setOther_products_of_wine(List<OtherProductModel> other_products_of_wine) {
        this.other_products_of_wine = other_products_of_wine;
    }

    @JsonIgnoreProperties
    public List<CommentsModel> getComments() {
        return comments;
    }

    @JsonIgnoreProperties
    public void setComments(List<CommentsModel> comments) {
        this.comments = comments;
    }

    @JsonIgnoreProperties
    public List<VintageModel> getStores() {
        return stores;
    }

    @JsonIgnoreProperties
    public void setStores(List<VintageModel> stores) {
        this.stores = stores;
    }


    /**
     * The list fields start null, unlike the Strings, which start empty. Code that reads
     * getComments, getStores, getOther_products_of_wine or getPairings must handle null when the
     * payload had no such key.
     */
    public WineDetailModel() {
        this.id = "";
        this.url = "";
        this.wine_id = "";
        this.title = "";
        this.name = "";
        this.picture = "";
        this.world_rating = "";
        this.friend_rating = "";
        this.friend_rating_count = 0;
        this.world_rating_count = 0;
        this.year = "";
        this.price = 0;
        this.product_id = "";
        this.winery = "";
        this.region = "";
        this.country = "";
        this.currency = "";
        this.currency_sign = "";
        this.volume = "";
        this.buy_with_epicurio = false;
        this.third_party_url = "";
        this.in_stock = false;
        this.available_in_country = "";
        this.type = "";
        this.new_type = "";
        this.type_id = "";
        this.favourite = false;
        this.cellar = false;
        this.grapes = "";
        this.comments = null;
        this.stores = null;
        this.other_products_of_wine = null;
        this.pairings = null;
    }

    /**
     * Takes all 33 fields, in an order that differs from the field declarations. It groups the 22
     * Strings first, then the two int counts, the four flags, the price and finally the four
     * lists. Positional calls must follow this signature rather than the declaration order.
     */
    public WineDetailModel(String id, String url, String wine_id, String title, String name, String picture, String world_rating, String year, String volume, String product_id, String winery, String region, String country, String currency, String currency_sign, String available_in_country, String type, String new_type, String type_id, String third_party_url, String grapes, String friend_rating, int friend_rating_count, int world_rating_count, boolean buy_with_epicurio, boolean favourite, boolean cellar, boolean in_stock, int price, List<CommentsModel> comments, List<VintageModel> stores, List<OtherProductModel> other_products_of_wine, List<PairingsModels> pairingsModels) {

        this.id = id;
        this.url = url;
        this.wine_id = wine_id;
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
        this.friend_rating = friend_rating;
        this.friend_rating_count = friend_rating_count;
        this.world_rating_count = world_rating_count;
        this.buy_with_epicurio = buy_with_epicurio;
        this.favourite = favourite;
        this.cellar = cellar;
        this.in_stock = in_stock;
        this.price = price;
        this.comments = comments;
        this.stores = stores;
        this.other_products_of_wine = other_products_of_wine;
        // The last parameter, pairingsModels, is stored in the pairings field.
        this.pairings = pairingsModels;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWine_id() {
        return wine_id;
    }

    public void setWine_id(String wine_id) {
        this.wine_id = wine_id;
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

    public String getFriend_rating() {
        return friend_rating;
    }

    public void setFriend_rating(String friend_rating) {
        this.friend_rating = friend_rating;
    }

    /**
     * Both counts are ints that default to 0. A freshly built instance therefore pairs a count of
     * 0 with an empty rating String.
     */
    public int getFriend_rating_count() {
        return friend_rating_count;
    }

    public void setFriend_rating_count(int friend_rating_count) {
        this.friend_rating_count = friend_rating_count;
    }

    public int getWorld_rating_count() {
        return world_rating_count;
    }

    public void setWorld_rating_count(int world_rating_count) {
        this.world_rating_count = world_rating_count;
    }

    /**
     * The boolean getters use the is prefix, so Jackson exposes them as buy_with_epicurio,
     * favourite, cellar and in_stock.
     */
    public boolean isBuy_with_epicurio() {
        return buy_with_epicurio;
    }

    public void setBuy_with_epicurio(boolean buy_with_epicurio) {
        this.buy_with_epicurio = buy_with_epicurio;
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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
