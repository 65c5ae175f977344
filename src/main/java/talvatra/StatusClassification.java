package talvatra;

import org.jetbrains.annotations.Nullable;

/** How a status entry is treated by checks for working-copy changes: its abort policy, or none for an entry without changes. */
public final class StatusClassification {
    @Nullable
    private final AbortPolicy policy;

    /**
     * A null policy marks an entry without changes; policy() returns it as given.
     */
    public StatusClassification(@Nullable AbortPolicy policy) {
        this.policy = policy;
    }

    @Nullable
    public AbortPolicy policy() {
        return policy;
    }
}
