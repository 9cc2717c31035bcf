/*
 * Holds one named wine list with its description and picture, the wines on it and the user
 * attached to it. Jackson fills it through the setters and skips unknown keys.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WineListDetailModel {
    String id;
    String name;
    String description;
    String picture;
    List<WineModel> wines;
    /**
     * wines and user are nested models that are stored by reference and stay null until they are
     * set.
     */
    UserModel user;

    /**
     * Stores the given list and user by reference, with no null checks.
     */
    public WineListDetailModel(String id, String name, String description, String picture, List<WineModel> wines, UserModel user) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.picture = picture;
        this.wines = wines;
        this.user = user;
    }

    /**
     * This constructor is package-private, so code outside ModelClasses must use the full
     * constructor instead. It leaves wines and user null while the Strings start empty.
     */
    WineListDetailModel() {
        this.id = "";
        this.name = "";
        this.description = "";
        this.picture = "";
        this.wines = null;
        this.user = null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    @JsonIgnoreProperties
    public UserModel getUser() {
        return user;
    }

    @JsonIgnoreProperties
    public void setUser(UserModel user) {
        this.user = user;
    }

    @JsonIgnoreProperties
    public List<WineModel> getWines() {
        return wines;
    }

    @JsonIgnoreProperties
    public void setWines(List<WineModel> wines) {
        this.wines = wines;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
