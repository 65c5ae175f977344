package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The items of a tool bar in their order: action keys and separators, before the tool bar is built. */
public final class ToolBarModel {

    /** An entry of the model: an action key, or a separator when key is null. */
    static final class Entry {
        final ActionKey key;
        final boolean always;

        Entry(ActionKey key, boolean always) {
            this.key = key;
            this.always = always;
        }
    }

    private final List entries = new ArrayList();

    public void addAction(@NotNull ActionKey key) {
        entries.add(new Entry(key, false));
    }

    /**
     * A separator; unless always is set it is dropped where it would stand first, last or next to
     * another separator.
     */
    public void addSeparator(boolean always) {
        entries.add(new Entry(null, always));
    }

    /** The entries with the needless separators dropped. */
    @NotNull
    List getEntries() {
        List result = new ArrayList();
        for (Object o : entries) {
            Entry entry = (Entry) o;
            // A separator is skipped when it would come first or right after any kept separator,
            // whether that one is always or not.
            if (entry.key == null && !entry.always) {
                if (result.isEmpty() || ((Entry) result.get(result.size() - 1)).key == null) {
                    continue;
                }
            }
            result.add(entry);
        }
        // Trailing separators go too; an always separator at the end stays and stops the loop.
        while (!result.isEmpty() && ((Entry) result.get(result.size() - 1)).key == null
               && !((Entry) result.get(result.size() - 1)).always) {
            result.remove(result.size() - 1);
        }
        // Example: [sep, A, sep, sep, B, sep] with none always gives [A, sep, B]; each call builds
        // a new read-only list.
        return Collections.unmodifiableList(result);
    }
}
