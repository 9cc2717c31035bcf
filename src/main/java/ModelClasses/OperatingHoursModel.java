package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The opening hours of a pick-up point for one day.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperatingHoursModel {
    String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
