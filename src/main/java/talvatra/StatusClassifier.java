/*
 * Maps each status entry's state onto one of three shared classifications; every call returns one
 * of these instances rather than a new object.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** Classifies status entries by their state: local changes abort, unversioned items are ignored, unchanged ones have no policy. */
public final class StatusClassifier {
    private static final StatusClassification CHANGED = new StatusClassification(AbortPolicy.ABORT);
    private static final StatusClassification UNVERSIONED = new StatusClassification(AbortPolicy.IGNORE);
    private static final StatusClassification UNCHANGED = new StatusClassification(null);

    private StatusClassifier() {
    }

    @NotNull
    public static StatusClassification classify(@NotNull Status2 status) {
        StateType state = status.getState();
        // A status without a state is treated as unchanged, so it gets no policy instead of a null
        // result.
        if (state == null) {
            return UNCHANGED;
        }
        switch (state) {
            case unchanged:
            case ignored:
            case remote:
                return UNCHANGED;
            case unversioned:
            case nested_root:
                return UNVERSIONED;
            // Any state not named above, such as a new StateType constant, falls here and aborts.
            default:
                return CHANGED;
        }
    }
}
