/*
 * Binds a tasting note from JSON through its setters, with unknown keys skipped. Rating and year
 * are kept as text, so any numeric use needs parsing first, and a missing key leaves null.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The user's tasting note of a wine.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WineNoteModel {
    String id;
    String comment;
    String rating;
    String year;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
