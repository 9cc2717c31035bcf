/*
 * Groups a list of SliderModel items, one BannerModel and a list of WineTypes, parsed together by
 * Jackson with unknown keys skipped.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WineTypeDiscoveryModel {

     ArrayList<SliderModel> slider_images;
     BannerModel banner;
     ArrayList<WineTypes> wine_types;

    /**
     * The lists are stored as passed, so later changes through the caller's references show up in
     * this object.
     */
    public WineTypeDiscoveryModel(ArrayList<SliderModel> slider_images, BannerModel banner, ArrayList<WineTypes> wine_types) {
        this.slider_images = slider_images;
        this.banner = banner;
        this.wine_types = wine_types;
    }

    /**
     * The lists start empty so that a payload missing slider_images or wine_types still yields
     * lists to iterate. banner starts null and stays null when its key is absent.
     */
    public WineTypeDiscoveryModel() {
        slider_images = new ArrayList<SliderModel>();
        banner = null;
        wine_types = new ArrayList<WineTypes>();
    }

    @JsonIgnoreProperties
    public ArrayList<SliderModel> getSlider_images() {
        return slider_images;
    }

    @JsonIgnoreProperties
    public void setSlider_images(ArrayList<SliderModel> slider_images) {
        this.slider_images = slider_images;
    }

    public BannerModel getBanner() {
        return banner;
    }

    public void setBanner(BannerModel banner) {
        this.banner = banner;
    }

    @JsonIgnoreProperties
    public ArrayList<WineTypes> getWine_types() {
        return wine_types;
    }

    @JsonIgnoreProperties
    public void setWine_types(ArrayList<WineTypes> wine_types) {
        this.wine_types = wine_types;
    }
}
