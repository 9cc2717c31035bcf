/*
 * Groups a WriterModel with either a NoteModel or a CommentModel. Each two-argument constructor
 * fills one of these and leaves the other null. The no-argument constructor leaves all three null,
 * for the setters to fill.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentsModel {
    WriterModel writer;
    NoteModel note;
    CommentModel comment;

    @JsonIgnoreProperties
    public CommentModel getComment() {
        return comment;
    }

    @JsonIgnoreProperties
    public void setComment(CommentModel comment) {
        this.comment = comment;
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
    public NoteModel getNote() {
        return note;
    }

    @JsonIgnoreProperties
    public void setNote(NoteModel note) {
        this.note = note;
    }

    public CommentsModel() {
        this.writer = null;
        this.note = null;
        this.comment = null;
    }

    /**
     * comment is not assigned here and keeps its default null.
     */
    public CommentsModel(WriterModel writer, NoteModel note) {
        this.writer = writer;
        this.note = note;
    }

    public CommentsModel(WriterModel writer, CommentModel comment) {
        this.writer = writer;
        this.comment = comment;
    }
}
