package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Copies the titles of the entries selected in a repository browser, one a line, to the clipboard;
 * subclasses choose the title of an entry. It is enabled while entries are selected.
 */
public abstract class DisplayedStatusFilter extends Action {
    @NotNull
    private final RevisionEntriesModel entries;
    @NotNull
    private final Display display;

    protected DisplayedStatusFilter(@NotNull RevisionEntriesModel entries, @NotNull Display display) {
        super("Copy to Clipboard");
        this.entries = entries;
        this.display = display;
    }

    /** The title of one entry. */
    protected abstract String formatEntry(RepoNode node);

    /** Follows the selection of the browser; subclasses call it once constructed. */
    protected final void initialize() {
        // Refreshed now as well, so the state matches a selection made before the listener was
        // added.
        entries.addSelectionListener((Runnable) this::refresh);
        refresh();
    }

    @Override
    protected boolean isEnabled() {
        // Entries and files both count, so selecting only files enables it too.
        return super.isEnabled() && !selectedNodes().isEmpty();
    }

    @Override
    protected void perform() {
        StringBuilder text = new StringBuilder();
        for (Iterator it = selectedNodes().iterator(); it.hasNext(); ) {
            // Lines are separated, not ended: "a" and "b" give "a", a line break, "b", with
            // nothing after.
            if (text.length() > 0) {
                text.append(System.lineSeparator());
            }
            text.append(formatEntry((RepoNode) it.next()));
        }
        // With nothing selected, the clipboard keeps what it held.
        if (text.length() > 0) {
            Clipboard.copy(text.toString(), display);
        }
    }

    private List selectedNodes() {
        // Entries come before files, each in the order the model gives them.
        List nodes = new ArrayList(entries.getEntries());
        nodes.addAll(entries.getFiles());
        return nodes;
    }
}
