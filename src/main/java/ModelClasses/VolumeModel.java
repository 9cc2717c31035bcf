/*
 * Describes one volume record: its name, search key and slug, an active flag, created and updated
 * timestamps, a weight and picture file metadata. Every field is a String except the flag. Jackson
 * builds it through the no-arg constructor and the setters and ignores unknown keys. The
 * underscored accessor names produce snake_case property names such as picture_file_name.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VolumeModel {
    String id;
    String name;
    /**
     * The timestamps stay as raw Strings, and this class does no parsing or date checks on them.
     */
    String created_at;
    String updated_at;
    String search_key;
    boolean is_active;
    String picture_file_name;
    String picture_content_type;
    /**
     * The picture file size and the weight are Strings as well, so any arithmetic needs the caller
     * to parse them first.
     */
    String picture_file_size;
    String picture_updated_at;
    String weight;
    String slug;

    public String getPicture_content_type() {
        return picture_content_type;
    }

    public void setPicture_content_type(String picture_content_type) {
        this.picture_content_type = picture_content_type;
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

    public String getSearch_key() {
        return search_key;
    }

    public void setSearch_key(String search_key) {
        this.search_key = search_key;
    }

    public boolean is_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public String getPicture_file_name() {
        return picture_file_name;
    }

    public void setPicture_file_name(String picture_file_name) {
        this.picture_file_name = picture_file_name;
    }

    public String getPicture_file_size() {
        return picture_file_size;
    }

    public void setPicture_file_size(String picture_file_size) {
        this.picture_file_size = picture_file_size;
    }

    public String getPicture_updated_at() {
        return picture_updated_at;
    }

    public void setPicture_updated_at(String picture_updated_at) {
        this.picture_updated_at = picture_updated_at;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    /**
     * The parameters follow the field declaration order one to one. They are stored as given, with
     * no null or empty checks.
     */
    public VolumeModel(String id, String name, String created_at, String updated_at, String search_key, boolean is_active, String picture_file_name, String picture_content_type, String picture_file_size, String picture_updated_at, String weight, String slug) {
        this.id = id;
        this.name = name;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.search_key = search_key;
        this.is_active = is_active;
        this.picture_file_name = picture_file_name;
        this.picture_content_type = picture_content_type;
        this.picture_file_size = picture_file_size;
        this.picture_updated_at = picture_updated_at;
        this.weight = weight;
        this.slug = slug;
    }

    /**
     * Every String starts empty and is_active starts false. When a payload lacks a key, the setter
     * is never called, so the field keeps its empty string rather than becoming null. A payload
     * that sends an explicit null does store null.
     */
    public VolumeModel() {
        this.id = "";
        this.name = "";
        this.created_at = "";
        this.updated_at = "";
        this.search_key = "";
        this.is_active = false;
        this.picture_file_name = "";
        this.picture_content_type = "";
        this.picture_file_size = "";
        this.picture_updated_at = "";
        this.weight = "";
        this.slug = "";
    }
}
