/*
 * Binds the wine of a store offer from JSON through its setters, skipping unknown keys; every
 * field is a String that stays null when its key is absent.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The wine of a store offer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreWineModel {
    /**
     * Text, so compare it with equals, not ==.
     */
    String wine_id;
    String name;
    String winery;
    String region;
    String country;
    /**
     * type and type_id are stored as received; nothing here links one to the other.
     */
    String type;
    String type_id;

    public String getWine_id() {
        return wine_id;
    }

    public void setWine_id(String wine_id) {
        this.wine_id = wine_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
