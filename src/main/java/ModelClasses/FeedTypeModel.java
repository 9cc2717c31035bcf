/*
 * Holds one news-feed entry as Jackson binds it from JSON. Each known key goes through the setter
 * of the same name, and the nested frame_detail and wine_note objects are bound into their own
 * model classes. Any other key is skipped because of ignoreUnknown. Nothing here is computed or
 * validated, so every value is exactly what the server sent.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The body of a news-feed entry. type is "Testing", "Video", "Text", "Link", "Image" or
 * "Friendship"; votes and comments are counts as text; content is the text, or the image, video
 * or link URL.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedTypeModel {
    String id;
    String type;
    String title;
    String description;
    String content;
    String timestamp;
    /**
     * Kept as a String, so a caller that needs arithmetic must parse it; an empty or non-numeric
     * value makes Integer.parseInt throw.
     */
    String votes;
    /**
     * A primitive, so it reads false when the key is absent from the JSON.
     */
    boolean voted;
    String comments;
    String share_url;
    /**
     * Null unless the JSON carries a frame_detail object, so check for null before reading its
     * image.
     */
    FrameDetailModel frame_detail;
    NewsFeedWineNote wine_note;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public FrameDetailModel getFrame_detail() {
        return frame_detail;
    }

    public void setFrame_detail(FrameDetailModel frame_detail) {
        this.frame_detail = frame_detail;
    }

    public NewsFeedWineNote getWine_note() {
        return wine_note;
    }

    public void setWine_note(NewsFeedWineNote wine_note) {
        this.wine_note = wine_note;
    }
}
