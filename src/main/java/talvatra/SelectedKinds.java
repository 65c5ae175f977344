package talvatra;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import org.apache.subversion.javahl.types.NodeKind;
import org.jetbrains.annotations.NotNull;

/** The kinds of repository items the files pane of the repository browser shows, shared by the pane's viewer and its selection source. */
final class SelectedKinds {
    private final Set kinds;

    private SelectedKinds(@NotNull Set kinds) {
        this.kinds = kinds;
    }

    /** A selection of files only, which the pane's viewer may widen. */
    @NotNull
    static SelectedKinds create() {
        // Wrapped as synchronized so that single reads and writes from the pane's users don't
        // interleave. Iterating the set still needs its own lock.
        return new SelectedKinds(Collections.synchronizedSet(EnumSet.of(NodeKind.file)));
    }

    /** The kinds shown; the set is shared, so changes to it show in every user. */
    @NotNull
    Set getKinds() {
        return kinds;
    }
}
