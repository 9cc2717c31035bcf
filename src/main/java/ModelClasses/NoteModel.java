package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The tasting note of a comment entry (CommentsModel.note): the note text and its rating.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoteModel {
    String comment;
    String rating;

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
}
