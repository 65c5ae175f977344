package talvatra;

import org.jetbrains.annotations.Nullable;

/** Gives the place currently chosen in a branch/tag browser. */
public interface SelectionProvider {

    /** The chosen place with the revision it is taken at, or null when nothing is chosen. */
    @Nullable
    TagSelection getSelection();
}
