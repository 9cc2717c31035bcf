package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An image of the discovery page slider (WineTypeDiscoveryModel.slider_images).
 * Nothing reads its keys yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SliderModel {
}
