/*
 * Binds one grape variety from JSON through its setters, with unknown keys skipped. The
 * no-argument constructor pre-fills every String with "", so after binding only keys present in
 * the JSON can replace those blanks.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A grape variety of the search filters (sync/search_data "grape_veriety"), also kept in SQLite.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GrapeVarietyModel {
    String id;
    /**
     * A primitive boolean, so it reads false when the key is missing; it is not among the fields
     * the constructor blanks.
     */
    boolean is_active;
    String search_key;
    String name;
    String slug;
    /**
     * Both timestamps are kept as the received text; nothing here parses them.
     */
    String created_at;
    String updated_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean is_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public String getSearch_key() {
        return search_key;
    }

    public void setSearch_key(String search_key) {
        this.search_key = search_key;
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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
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
    public GrapeVarietyModel() {
        id = "";
        search_key = "";
        name = "";
        slug = "";
        created_at = "";
        updated_at = "";
    }
}
