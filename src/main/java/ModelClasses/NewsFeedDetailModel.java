/*
 * Combines one FeedModel with its list of CommentsModel, so that a detail view receives the item
 * and its comments in one object. Both fields start null under the no-argument constructor and are
 * filled through the setters.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsFeedDetailModel {
    FeedModel details;
    List<CommentsModel> comments;

    @JsonIgnoreProperties
    public FeedModel getDetails() {
        return details;
    }

    @JsonIgnoreProperties
    public void setDetails(FeedModel details) {
        this.details = details;
    }

    @JsonIgnoreProperties
    public List<CommentsModel> getComments() {
        return comments;
    }

    @JsonIgnoreProperties
    public void setComments(List<CommentsModel> comments) {
        this.comments = comments;
    }

    /**
     * Stores the passed list reference itself, so later changes made by the caller show through
     * getComments.
     */
    public NewsFeedDetailModel(FeedModel details, List<CommentsModel> comments) {
        this.details = details;
        this.comments = comments;
    }

    public NewsFeedDetailModel() {
        this.details = null;
        this.comments = null;
    }
}
