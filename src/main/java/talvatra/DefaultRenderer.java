package talvatra;

import org.jetbrains.annotations.NotNull;

/** The log table's default column: the commit message of each revision row, in its one-line form. */
final class DefaultRenderer extends TextColumn<RevisionNode> {

    DefaultRenderer() {
        super(LogStrings2.getCommitMessageLabel());
    }

    @Override
    public String getSortName(@NotNull RevisionNode node) {
        // Rows sort by the text of the one-line commit message.
        return node.getRevision().getShortMessage();
    }
}
