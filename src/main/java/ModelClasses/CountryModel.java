package ModelClasses;

/**
 * A country of the registration list (sync/get_countries: id, name).
 */
public class CountryModel {
    String countryId;
    String countryName;

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public CountryModel(String countryId, String countryName) {
        this.countryId = countryId;
        this.countryName = countryName;
    }
}
