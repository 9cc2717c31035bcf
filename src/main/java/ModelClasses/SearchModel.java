/*
 * Holds one search term with its id and its creation and update timestamps, all plain strings that
 * Jackson fills through the setters; the default constructor sets each to "".
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchModel {

    String created_at;
    String id;
    String term;
    String updated_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public SearchModel() {
        this.created_at = "";
        this.id = "";
        this.term = "";
        this.updated_at = "";
    }

    /**
     * Arguments run id, term, created_at, updated_at, which differs from the field order, so calls
     * must match this list.
     */
    public SearchModel(String id, String term, String created_at, String updated_at) {
        this.created_at = created_at;
        this.id = id;
        this.term = term;
        this.updated_at = updated_at;
    }
}
