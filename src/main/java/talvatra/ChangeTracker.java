package talvatra;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;

/** Remembers per action context what a merge dialog set up there: the binder of its fields and whether they were checked once. */
public final class ChangeTracker {
    /**
     * Weak keys: an entry goes away once its action context is no longer referenced elsewhere.
     */
    private final Map binders = new WeakHashMap();
    private final Set checked = Collections.newSetFromMap(new WeakHashMap());

    /** The field binder of the context, made on first use and kept for later dialogs of the context. */
    @NotNull
    public synchronized FieldBinder track(@NotNull ActionContext context) {
        FieldBinder binder = (FieldBinder) this.binders.get(context);
        if (binder == null) {
            binder = new FieldBinder();
            this.binders.put(context, binder);
        }
        return binder;
    }

    /** True the first time it is asked for a context, so a dialog resets its fields only on its first opening there. */
    public synchronized boolean needsRecheck(@NotNull ActionContext context) {
        // Set.add is true only when the context was not yet in the set, so every later call for it
        // returns false.
        return this.checked.add(context);
    }
}
