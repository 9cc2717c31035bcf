/*
 * Groups four lists read from JSON (wine types, countries, grape varieties and volumes) with three
 * version strings. Jackson fills the fields through the public setters, so each JSON key follows
 * its setter name. The default constructor sets the version strings to "" but leaves every list
 * null, so callers must check for null before iterating.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchDataModel {

    String version_type ;
    String version_country ;
    String version_grape ;
      List<WineTypeModel> types ;
     List<SearchCountryModel> countries ;
    /**
     * The JSON key is grape_veriety, spelled as in setGrape_veriety; renaming the setter changes
     * the key Jackson looks for.
     */
    List<GrapeVarietyModel> grape_veriety ;
     List<VolumeModel> volume ;

    public String getVersion_country() {
        return version_country;
    }

    public void setVersion_country(String version_country) {
        this.version_country = version_country;
    }

    public String getVersion_type() {
        return version_type;
    }

    public void setVersion_type(String version_type) {
        this.version_type = version_type;
    }

    public String getVersion_grape() {
        return version_grape;
    }

    public void setVersion_grape(String version_grape) {
        this.version_grape = version_grape;
    }

    @JsonIgnoreProperties
    public List<WineTypeModel> getTypes() {
        return types;
    }

    @JsonIgnoreProperties
    public void setTypes(List<WineTypeModel> types) {
        this.types = types;
    }

    @JsonIgnoreProperties
    public List<SearchCountryModel> getCountries() {
        return countries;
    }

    @JsonIgnoreProperties
    public void setCountries(List<SearchCountryModel> countries) {
        this.countries = countries;
    }

    @JsonIgnoreProperties
    public List<GrapeVarietyModel> getGrape_veriety() {
        return grape_veriety;
    }

    @JsonIgnoreProperties
    public void setGrape_veriety(List<GrapeVarietyModel> grape_veriety) {
        this.grape_veriety = grape_veriety;
    }

    /**
     * Stores the list references as passed, without copying, so later changes the caller makes to
     * those lists show up here.
     */
    public SearchDataModel(String version_type, String version_country, String version_grape,
                           List<WineTypeModel> types, List<SearchCountryModel> countries,
                           List<GrapeVarietyModel> grape_veriety, List<VolumeModel> volume) {
        this.version_type = version_type;
        this.version_country = version_country;
        this.version_grape = version_grape;
        this.types = types;
        this.countries = countries;
        this.grape_veriety = grape_veriety;
        this.volume = volume;
    }

    /**
     * Lists start null rather than empty, and a payload that omits a list key leaves that list
     * null too.
     */
    public SearchDataModel() {
        this.version_type = "";
        this.version_country = "";
        this.version_grape = "";
        this.types = null;
        this.countries = null;
        this.grape_veriety = null;
        this.volume = null;
    }

    @JsonIgnoreProperties
    public List<VolumeModel> getVolume() {
        return volume;
    }

    @JsonIgnoreProperties
    public void setVolume(List<VolumeModel> volume) {
        this.volume = volume;
    }
}
