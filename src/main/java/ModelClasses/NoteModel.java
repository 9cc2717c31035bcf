package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The tasting note of a comment entry (CommentsModel.note).
 * Nothing reads its keys yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoteModel {
}
