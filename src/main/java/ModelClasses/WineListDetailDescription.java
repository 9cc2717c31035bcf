package ModelClasses;

/**
 * The header of the wine-list detail page: the list's name, description, picture and owner.
 * userModel is null when the list is not a personal one.
 */
public class WineListDetailDescription {
    String id;
    String name;
    public String description;
    public String picture;
    UserModel userModel;

    public WineListDetailDescription(String id, String name, String description, String picture, UserModel userModel) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.picture = picture;
        this.userModel = userModel;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPicture() {
        return picture;
    }

    public UserModel getUserModel() {
        return userModel;
    }
}
