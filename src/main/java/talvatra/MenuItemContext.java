package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The menu entries a window contributes at a menu location, in order; filled by the window. */
public final class MenuItemContext {

    private final List entries = new ArrayList();

    /** Adds an entry: an action key, an action, or null for a separator. */
    public void add(Object entry) {
        // Null is kept as given and stands for a separator; nothing is checked.
        entries.add(entry);
    }

    @NotNull
    public List getEntries() {
        // A read-only view that shows later additions.
        return Collections.unmodifiableList(entries);
    }
}
