package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An entry of a tree of compared items: a file or a directory, with its name and the element it belongs to. */
public interface DiffEntry {

    /**
     * Never null, for the root as well.
     */
    @NotNull
    String getName();

    /** The element the entry belongs to, such as its parent directory; null for the root. */
    @Nullable
    Object getElement();
}
