package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The banner of the discovery page; avatar is its image URL.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerModel {
    String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
