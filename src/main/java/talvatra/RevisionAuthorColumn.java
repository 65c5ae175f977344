package talvatra;

import org.jetbrains.annotations.NotNull;

/** Column of the revisions panel with the author of each revision. */
final class RevisionAuthorColumn extends TableColumn {

    RevisionAuthorColumn(@NotNull TableContext context) {
        super(context);
    }

    /** The author of the revision, or an empty text when the revision has none. */
    @Override
    @NotNull
    protected String getText(@NotNull ChangeList changeList) {
        String author = changeList.getAuthor();
        // Empty rather than null, so a revision without an author shows a blank cell.
        return author != null ? author : "";
    }
}
