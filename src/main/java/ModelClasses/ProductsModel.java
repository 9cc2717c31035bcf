package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A vintage on sale of a wine.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductsModel {
    String year;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
