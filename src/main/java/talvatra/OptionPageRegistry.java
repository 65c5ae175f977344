package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The option pages in their order; once complete, it applies values taken from a window to the options of its pages. */
public final class OptionPageRegistry {

    private final List pages = new ArrayList();
    /**
     * Pages go in only before complete() and are applied only after it, and complete() cannot be
     * undone.
     */
    private boolean complete;

    public void addPage(@NotNull OptionPage page) {
        if (complete) {
            throw new IllegalStateException("Option page " + page.getTitle() + " added after the registry was completed");
        }
        pages.add(page);
    }

    /** Seals the registry: no page may be added afterwards. */
    public void complete() {
        complete = true;
    }

    /** The page with the title, or null when there is none. */
    @Nullable
    public OptionPage findPage(@NotNull String title) {
        for (Iterator it = pages.iterator(); it.hasNext(); ) {
            OptionPage page = (OptionPage) it.next();
            // Titles are compared exactly, case included, and the first match wins when titles
            // repeat.
            if (page.getTitle().equals(title)) {
                return page;
            }
        }
        return null;
    }

    /**
     * Copies the window's values of the options of every page into the values; a page with a key
     * takes part only when the key is the window's scope. Options the window gave no value for keep
     * their value.
     */
    public void apply(@NotNull OptionValues values, @NotNull OptionValueMap windowValues, @NotNull String scope) {
        if (!complete) {
            throw new IllegalStateException("Option pages applied before the registry was completed");
        }
        for (Iterator it = pages.iterator(); it.hasNext(); ) {
            OptionPage page = (OptionPage) it.next();
            // A page whose key differs from the scope is skipped entirely.
            if (page.getKey() != null && !page.getKey().equals(scope)) {
                continue;
            }
            for (Iterator keys = page.getOptions().iterator(); keys.hasNext(); ) {
                String key = (String) keys.next();
                // This tests containsKey, not null: a window value of null is copied and, through
                // OptionValues.put, clears the option.
                if (windowValues.containsKey(key)) {
                    values.put(key, windowValues.get(key));
                }
            }
        }
    }
}
