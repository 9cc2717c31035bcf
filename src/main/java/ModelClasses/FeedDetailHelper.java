package ModelClasses;

/**
 * The feed entry shown as the header of the comment page, built from the extras that opened it.
 * image is the picture, link or video URL of the entry, or null.
 */
public class FeedDetailHelper {
    String feed_id;
    String feed_type;
    String user_name;
    String role;
    String time_stamp;
    String title;
    String description;
    String image;
    String avatar;

    public String getFeed_type() {
        return feed_type;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getRole() {
        return role;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getAvatar() {
        return avatar;
    }

    public FeedDetailHelper(String feed_id, String feed_type, String user_name, String role, String time_stamp, String title, String description, String image, String avatar) {
        this.feed_id = feed_id;
        this.feed_type = feed_type;
        this.user_name = user_name;
        this.role = role;
        this.time_stamp = time_stamp;
        this.title = title;
        this.description = description;
        this.image = image;
        this.avatar = avatar;
    }
}
