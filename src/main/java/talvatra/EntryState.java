package talvatra;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The letter-coded states of a working-copy entry that operations test entries against. */
public enum EntryState {
    STATUS_E,
    STATUS_F,
    STATUS_H,
    STATUS_I,
    STATUS_J,
    STATUS_K,
    STATUS_L,
    STATUS_M,
    STATUS_N,
    STATUS_O,
    STATUS_P,
    STATUS_R,
    STATUS_S;

    /** An unmodifiable set of the given states. */
    @NotNull
    public static Set of(@NotNull EntryState... states) {
        // Starts empty, so no arguments give an empty set, and duplicates collapse.
        EnumSet set = EnumSet.noneOf(EntryState.class);
        Collections.addAll(set, states);
        // Unmodifiable, so an operation testing against a shared set cannot change it.
        return Collections.unmodifiableSet(set);
    }
}
