package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The preview of a "Link" feed entry; image is its picture URL.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FrameDetailModel {
    String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
