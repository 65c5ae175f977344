package talvatra;

import org.jetbrains.annotations.Nullable;

/** The end of an update: the revision the first target was brought to, null when unknown. */
public final class UpdateSummaryEvent {
    @Nullable
    private final Long revision;

    /**
     * Null when the revision is not known.
     */
    public UpdateSummaryEvent(@Nullable Long revision) {
        this.revision = revision;
    }

    @Nullable
    public Long getRevision() {
        return revision;
    }
}
