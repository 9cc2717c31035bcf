/*
 * Holds one wine type record as read from JSON. Every value, including ids and timestamps, is kept
 * as a string, alongside one boolean active flag. Jackson builds it with the no-argument
 * constructor and then fills it through the setters. The all-fields constructor serves code that
 * builds a record directly.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Keys in the JSON that have no matching setter are skipped instead of failing the whole parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WineTypeModel {
    /**
     * The fields are package-private, so a JSON key binds through its setter; for example,
     * setSearch_key maps to the key search_key.
     */
    String aging_type,created_at,id,name,search_key,slug,updated_at,wine_type_group_id;
    boolean is_active;

    public String getSearch_key() {
        return search_key;
    }

    public void setSearch_key(String search_key) {
        this.search_key = search_key;
    }

    public String getAging_type() {
        return aging_type;
    }

    public void setAging_type(String aging_type) {
        this.aging_type = aging_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getWine_type_group_id() {
        return wine_type_group_id;
    }

    public void setWine_type_group_id(String wine_type_group_id) {
        this.wine_type_group_id = wine_type_group_id;
    }

    /**
     * On reading, the JSON key is_active is bound by setIs_active below.
     */
    public boolean is_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public WineTypeModel(String aging_type, String created_at, String id, String name, String search_key, String slug, String updated_at, String wine_type_group_id, boolean is_active) {
        this.aging_type = aging_type;
        this.created_at = created_at;
        this.id = id;
        this.name = name;
        this.search_key = search_key;
        this.slug = slug;
        this.updated_at = updated_at;
        this.wine_type_group_id = wine_type_group_id;
        this.is_active = is_active;
    }
    /**
     * Every string starts as "" rather than null, so a key missing from the JSON leaves callers an
     * empty string to read, and the active flag stays false.
     */
    public WineTypeModel() {
        this.aging_type = "";
        this.created_at = "";
        this.id = "";
        this.is_active=false;
        this.name = "";
        this.search_key = "";
        this.slug = "";
        this.updated_at = "";
        this.wine_type_group_id = "";
    }
}
