/*
 * Bundles a FeedTypeModel with two WriterModel references, writer and friend, so that one feed
 * item carries its content and both people linked to it. The no-argument constructor leaves all
 * three null and the setters fill them, which is the path Jackson takes, skipping unknown keys.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedModel {

    FeedTypeModel feed;
    WriterModel writer;
    /**
     * friend has the same type as writer, and the constructor takes writer before friend, so
     * passing them in swapped order still compiles.
     */
    WriterModel friend;

    public FeedModel(FeedTypeModel feed, WriterModel writer, WriterModel friend) {
        this.feed = feed;
        this.writer = writer;
        this.friend = friend;
    }

    public FeedModel() {
        this.feed = null;
        this.writer = null;
        this.friend = null;
    }

    @JsonIgnoreProperties
    public FeedTypeModel getFeed() {
        return feed;
    }

    @JsonIgnoreProperties
    public void setFeed(FeedTypeModel feed) {
        this.feed = feed;
    }

    @JsonIgnoreProperties
    public WriterModel getWriter() {
        return writer;
    }

    @JsonIgnoreProperties
    public void setWriter(WriterModel writer) {
        this.writer = writer;
    }

    @JsonIgnoreProperties
    public WriterModel getFriend() {
        return friend;
    }

    @JsonIgnoreProperties
    public void setFriend(WriterModel friend) {
        this.friend = friend;
    }
}
