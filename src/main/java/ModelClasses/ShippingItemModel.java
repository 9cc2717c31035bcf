/*
 * Binds a saved delivery address from JSON through its setters, with unknown keys skipped. The id
 * is an int that stays 0 when its key is missing, while the String fields stay null when absent.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A saved delivery address. country_name is not sent by the server; the app sets it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShippingItemModel {
    /**
     * An int here, while most other models keep ids as text, so compare it with == rather than
     * equals.
     */
    int id;
    String first_name;
    String last_name;
    String street;
    String unit;
    String postal_code;
    /**
     * Plain text with no format check, so leading zeros or a plus sign are kept as sent.
     */
    String contact_number;
    String country_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }
}
