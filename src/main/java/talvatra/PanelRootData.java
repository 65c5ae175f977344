package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What the hidden root row of the revisions panel holds: the built revision tree, the message shown instead of it, and the filter text. */
final class PanelRootData implements SummaryNode {
    @Nullable
    private ChangeGroup tree;
    @Nullable
    private Message message;
    @Nullable
    private String filterText;

    @Nullable
    public ChangeGroup getTree() {
        return tree;
    }

    public void setTree(@Nullable ChangeGroup tree) {
        this.tree = tree;
    }

    @Nullable
    public Message getMessage() {
        return message;
    }

    /** Sets the message; returns whether it differs from the one before. */
    public boolean setMessage(@Nullable Message message) {
        // An equal value returns false, so callers can tell whether anything changed.
        if (Objects.equals(this.message, message)) {
            return false;
        }
        this.message = message;
        return true;
    }

    /** Whether no revision tree is built, so the row shows the message alone. */
    @Override
    public boolean isEmpty() {
        // Depends only on the tree; a message may be set either way.
        return tree == null;
    }

    /** The message, followed by the filter text while one is set. */
    @Override
    @NotNull
    public DetailWriter getSummaryWriter() {
        // Reads the fields each time it writes, not when it is created, so later changes show.
        return sink -> {
            if (message != null) {
                message.render(sink);
            }
            // An empty filter counts as none. A filter of foo appends ` (filtered by "foo")`.
            if (filterText != null && filterText.length() > 0) {
                sink.append(" (filtered by \"" + filterText + "\")", MessageType.DETAIL);
            }
        };
    }

    @Nullable
    public String getFilterText() {
        return filterText;
    }

    /** Sets the filter text; returns whether it differs from the one before. */
    public boolean setFilterText(@Nullable String filterText) {
        // A change from null to "" still counts as a change, though neither shows a filter.
        if (Objects.equals(this.filterText, filterText)) {
            return false;
        }
        this.filterText = filterText;
        return true;
    }
}
