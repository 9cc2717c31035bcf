/*
 * Binds one country's search settings from JSON through its setters, with unknown keys skipped.
 * The no-argument constructor blanks every String field to "", while the four credit fields are
 * ints that Jackson fills from numeric keys and that otherwise stay 0. Nothing is converted:
 * currency, price range, time zone and maturity age are kept as the server text.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A country of the search filters with its settings (sync/search_data "countries"), also kept in
 * SQLite.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchCountryModel {
    String code;
    String country_id;
    String created_at;
    /**
     * The four credit_* fields are the only numeric ones; as primitives they default to 0, which
     * cannot be told apart from a real zero credit sent by the server.
     */
    int credit_for_one_buck;
    int credit_for_referer_after_purchase;
    int credit_for_wine_note_after_approved;
    int credit_on_register;
    /**
     * Both currency fields are stored as received; no formatting or lookup happens here.
     */
    String currency_code;
    String currency_sign;
    String id;
    /**
     * Text, unlike the boolean is_active of GrapeVarietyModel, so checking it needs a string
     * comparison; it is "" until the JSON sets it.
     */
    String is_active;
    /**
     * Held as text; comparing it with an age needs parsing, and the "" default would make
     * Integer.parseInt throw.
     */
    String maturity_age;
    String name;
    /**
     * Kept as one string; this class does not split it into bounds.
     */
    String price_range;
    String search_key;
    String slug;
    String support_mobile;
    /**
     * Not validated as a time-zone id, and it is "" when the key is absent.
     */
    String time_zone;
    String updated_at;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getCredit_for_one_buck() {
        return credit_for_one_buck;
    }

    public void setCredit_for_one_buck(int credit_for_one_buck) {
        this.credit_for_one_buck = credit_for_one_buck;
    }

    public int getCredit_for_referer_after_purchase() {
        return credit_for_referer_after_purchase;
    }

    public void setCredit_for_referer_after_purchase(int credit_for_referer_after_purchase) {
        this.credit_for_referer_after_purchase = credit_for_referer_after_purchase;
    }

    public int getCredit_for_wine_note_after_approved() {
        return credit_for_wine_note_after_approved;
    }

    public void setCredit_for_wine_note_after_approved(int credit_for_wine_note_after_approved) {
        this.credit_for_wine_note_after_approved = credit_for_wine_note_after_approved;
    }

    public int getCredit_on_register() {
        return credit_on_register;
    }

    public void setCredit_on_register(int credit_on_register) {
        this.credit_on_register = credit_on_register;
    }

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getMaturity_age() {
        return maturity_age;
    }

    public void setMaturity_age(String maturity_age) {
        this.maturity_age = maturity_age;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice_range() {
        return price_range;
    }

    public void setPrice_range(String price_range) {
        this.price_range = price_range;
    }

    public String getSearch_key() {
        return search_key;
    }

    public void setSearch_key(String search_key) {
        this.search_key = search_key;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getSupport_mobile() {
        return support_mobile;
    }

    public void setSupport_mobile(String support_mobile) {
        this.support_mobile = support_mobile;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Strings start as "" so that a key missing from the JSON is stored as "", not null.
     */
    public SearchCountryModel() {
        // The credit ints are not set here because Java already starts them at 0; is_active is a
        // String, so it is blanked with the rest.
        code = "";
        country_id = "";
        created_at = "";
        currency_code = "";
        currency_sign = "";
        id = "";
        is_active = "";
        maturity_age = "";
        name = "";
        price_range = "";
        search_key = "";
        slug = "";
        support_mobile = "";
        time_zone = "";
        updated_at = "";
    }
}
