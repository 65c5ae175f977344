package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The options of all option pages, by key, in the order the pages added them. */
public final class OptionList {

    private final List keys = new ArrayList();

    /** Lists the option; an option that is already listed stays where it is. */
    public void add(@NotNull String key) {
        // Each key is kept once, and a second add from another page does not move it.
        if (!keys.contains(key)) {
            keys.add(key);
        }
    }

    /** The keys of the listed options (Strings), in order. */
    @NotNull
    public List getKeys() {
        // This is a read-only view over the list, so later adds show through it.
        return Collections.unmodifiableList(keys);
    }
}
