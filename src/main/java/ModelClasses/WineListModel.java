/*
 * Binds a shared wine list and its owner from JSON: the four Strings go through their setters, and
 * the nested owner object is bound into a UserModel. Keys missing from that object therefore read
 * as "" through UserModel's blanking constructor.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A wine list shared with the community, with its owner. The owner arrives under the key "user",
 * which setUser binds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WineListModel {
    String id, description, name, picture;
    UserModel userModel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public UserModel getUserModel() {
        return userModel;
    }

    /**
     * Named setUser, unlike getUserModel, because the setter name fixes the JSON key; renaming it
     * would stop the owner from binding.
     */
    public void setUser(UserModel user) {
        this.userModel = user;
    }

    public WineListModel(String id, String description, String name, String picture, UserModel userModel) {
        this.id = id;
        this.description = description;
        this.name = name;
        this.picture = picture;
        this.userModel = userModel;
    }

    /**
     * Left empty for Jackson, so fields absent from the JSON, the owner included, stay null.
     */
    public WineListModel() {
    }
}
