/*
 * Pairs a WriterModel with a CommentModel, set either through the two-argument constructor or
 * through the setters. The no-argument constructor leaves both null until they are set.
 */
package ModelClasses;

public class FeedDetailCommentModel  {
    WriterModel writer;
    CommentModel comment;

    public FeedDetailCommentModel(WriterModel writer, CommentModel comment) {
        this.writer = writer;
        this.comment = comment;
    }

    public FeedDetailCommentModel() {
        this.writer = null;
        this.comment = null;
    }


    public WriterModel getWriter() {
        return writer;
    }

    public void setWriter(WriterModel writer) {
        this.writer = writer;
    }

    public CommentModel getComment() {
        return comment;
    }

    public void setComment(CommentModel comment) {
        this.comment = comment;
    }
}
