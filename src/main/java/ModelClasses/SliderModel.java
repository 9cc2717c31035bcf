package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An image of the discovery page slider (WineTypeDiscoveryModel.slider_images); avatar is its
 * image URL, as in BannerModel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SliderModel {
    String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
