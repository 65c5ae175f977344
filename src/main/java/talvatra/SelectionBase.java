package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The common part of a selection of entries: it is empty when it has no entries. */
public abstract class SelectionBase {

    @NotNull
    public abstract List getEntries();

    /**
     * Calls getEntries on every check, so a subclass that builds the list anew pays that cost
     * here.
     */
    public boolean isEmpty() {
        return getEntries().isEmpty();
    }
}
