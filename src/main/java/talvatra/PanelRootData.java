package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/** What the hidden root row of the revisions panel holds: the built revision tree, the message shown instead of it, and the filter text. */
final class PanelRootData {
    @Nullable
    private RevisionTree tree;
    @Nullable
    private Message message;
    @Nullable
    private String filterText;

    @Nullable
    public RevisionTree getTree() {
        return tree;
    }

    public void setTree(@Nullable RevisionTree tree) {
        this.tree = tree;
    }

    @Nullable
    public Message getMessage() {
        return message;
    }

    /** Sets the message; returns whether it differs from the one before. */
    public boolean setMessage(@Nullable Message message) {
        if (Objects.equals(this.message, message)) {
            return false;
        }
        this.message = message;
        return true;
    }

    @Nullable
    public String getFilterText() {
        return filterText;
    }

    /** Sets the filter text; returns whether it differs from the one before. */
    public boolean setFilterText(@Nullable String filterText) {
        if (Objects.equals(this.filterText, filterText)) {
            return false;
        }
        this.filterText = filterText;
        return true;
    }
}
