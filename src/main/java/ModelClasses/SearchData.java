/*
 * Wraps a single SearchDataModel under the JSON key data, which comes from getData and setData. It
 * stays null when that key is missing.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchData {

    SearchDataModel data;

    @JsonIgnoreProperties
    public SearchDataModel getData() {
        return data;
    }

    @JsonIgnoreProperties
    public void setData(SearchDataModel data) {
        this.data = data;
    }

    public SearchData(SearchDataModel data) {
        this.data = data;
    }

    public SearchData() {
        this.data = null;
    }
}
