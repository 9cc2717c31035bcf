/*
 * Binds a pick-up point from JSON through its setters, including a nested array of daily hours
 * that Jackson turns into a List of OperatingHoursModel. Latitude and longitude stay as text, so
 * code needing numbers must parse them, for example with Double.parseDouble.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * A parcel pick-up point. identifiant is its id and nom its name; operating_hours holds seven days,
 * Saturday first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PickUpPointModel {
    String identifiant;
    String nom;
    String address1;
    String address2;
    String latitude;
    String longitude;
    /**
     * With Saturday at index 0, the seven days run to Friday at index 6. The list is null if the
     * key is missing, and nothing here checks that it really has seven entries.
     */
    List<OperatingHoursModel> operating_hours;

    public String getIdentifiant() {
        return identifiant;
    }

    public void setIdentifiant(String identifiant) {
        this.identifiant = identifiant;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public List<OperatingHoursModel> getOperating_hours() {
        return operating_hours;
    }

    public void setOperating_hours(List<OperatingHoursModel> operating_hours) {
        this.operating_hours = operating_hours;
    }
}
