package talvatra;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/** Something with a name to show to the user, such as an option, a mode or a list entry. */
public interface Named2 {

    /** Orders by name, ignoring case. */
    Comparator COMPARATOR = new Comparator() {
        @Override
        public int compare(Object first, Object second) {
            // Both elements must be Named2, otherwise the cast fails. Names that differ only in
            // case compare as equal.
            return String.CASE_INSENSITIVE_ORDER.compare(((Named2) first).getName(), ((Named2) second).getName());
        }
    };

    /**
     * This is the same comparator object as COMPARATOR.
     */
    Comparator NAME_COMPARATOR = COMPARATOR;

    @NotNull
    String getName();

    @NotNull
    default String getDisplayName() {
        // The display name is the name unless an implementation overrides it.
        return getName();
    }

    @NotNull
    default String getLabel() {
        return getName();
    }
}
