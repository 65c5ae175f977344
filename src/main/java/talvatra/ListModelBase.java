package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A list model that tells its listeners when its content changed. */
abstract class ListModelBase {
    private final List listeners = new ArrayList();

    public void addListener(@NotNull ChangeListener listener) {
        listeners.add(listener);
    }

    /** Tells every listener, in the order they were added, that the content changed. */
    public void notifyListeners() {
        // Iterates a copy, so a listener may add listeners while being told; those are told from
        // the next call on.
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
            ((ChangeListener) it.next()).onChange();
        }
    }
}
