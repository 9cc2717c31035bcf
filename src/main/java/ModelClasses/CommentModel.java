package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One comment on a feed entry. timestamp is UTC "yyyy-MM-dd HH:mm:ss", or "posting.." while
 * the comment is not yet saved.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentModel {
    String id;
    String commentable_id;
    String title;
    String body;
    String timestamp;
    int votes;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public CommentModel(String id, String commentable_id, String title, String body, String timestamp, int votes) {
        this.id = id;
        this.commentable_id = commentable_id;
        this.title = title;
        this.body = body;
        this.timestamp = timestamp;
        this.votes = votes;
    }

    public CommentModel() {
    }
}
