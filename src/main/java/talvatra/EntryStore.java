package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Copies one text per selected log item to the clipboard, one line each, such as the items' URLs or revision numbers. Subclasses say which items count and what text each gives. */
public abstract class EntryStore {

    private final Display display;

    protected EntryStore(@NotNull Display display) {
        this.display = display;
    }

    /** The text of the item, null to leave it out. */
    @Nullable
    protected abstract String getText(RevisionItem item, CommandSelection selection);

    /** Whether the store can copy something of the selection: one item it accepts at least. */
    public boolean accepts(@NotNull CommandSelection selection) {
        // Uses the same filter as apply but never asks for the text. An item whose text would be
        // null still counts here.
        for (Iterator it = getItems(selection).iterator(); it.hasNext();) {
            RevisionItem item = (RevisionItem) it.next();
            if (isApplicable(item, selection) && accepts(item, selection)) {
                return true;
            }
        }
        return false;
    }

    /** Copies the texts of the accepted items to the clipboard, in the selection's order. */
    public void apply(@NotNull CommandSelection selection) {
        List lines = new ArrayList();
        for (Iterator it = getItems(selection).iterator(); it.hasNext();) {
            RevisionItem item = (RevisionItem) it.next();
            if (isApplicable(item, selection) && accepts(item, selection)) {
                String text = getText(item, selection);
                // A null text leaves the item out without adding a blank line.
                if (text != null) {
                    lines.add(text);
                }
            }
        }
        // When nothing is copied, the clipboard keeps its old content rather than being cleared.
        if (!lines.isEmpty()) {
            // Joined with the platform's line separator, with none after the last line.
            Clipboard.setText(String.join(System.lineSeparator(), lines), display);
        }
    }

    /** The items the texts are taken from; by default the selection's entries. */
    protected Iterable getItems(CommandSelection selection) {
        // Subclasses may override this to take texts from other items than the entries.
        return getEntries(selection);
    }

    /** The entries of the selection. */
    protected abstract Iterable getEntries(Object selection);

    /** Whether the item may be copied at all; by default every item may. */
    protected boolean isApplicable(RevisionItem item, CommandSelection selection) {
        return true;
    }

    /** Whether the item is copied from this selection. */
    protected abstract boolean accepts(Object item, Object selection);
}
