package ModelClasses;

/**
 * A phone contact to invite. content is a phone number when content_type is 0 (FriendList.PHONE)
 * and an e-mail address when it is 1 (FriendList.EMAIL). avatar is the photo URI, or null.
 */
public class DeviceContact {
    String id;
    String display_name;
    String avatar;
    String content;
    int content_type;

    public String getDisplay_name() {
        return display_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public int getContent_type() {
        return content_type;
    }

    public DeviceContact(String id, String display_name, String avatar, String content, int content_type) {
        this.id = id;
        this.display_name = display_name;
        this.avatar = avatar;
        this.content = content;
        this.content_type = content_type;
    }
}
