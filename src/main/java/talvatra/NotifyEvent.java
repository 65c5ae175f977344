package talvatra;

import org.jetbrains.annotations.NotNull;

/** An event of a client call besides its path notifications (start, commit, update result, ...), wrapping the event's details. */
public final class NotifyEvent {
    @NotNull
    private final Object payload;

    /**
     * The payload is kept as given; getPayload returns the same object.
     */
    public NotifyEvent(@NotNull Object payload) {
        this.payload = payload;
    }

    /** The details: a StartEvent, CommitEvent, UpdateResultEvent, UpdateSummaryEvent or CleanupEvent. */
    @NotNull
    public Object getPayload() {
        return payload;
    }

    public boolean isCommit() {
        // These type tests look only at the payload's class.
        return payload instanceof CommitEvent;
    }

    public boolean isUpdateSummary() {
        return payload instanceof UpdateSummaryEvent;
    }

    public boolean isUpdateResult() {
        return payload instanceof UpdateResultEvent;
    }

    @Override
    public String toString() {
        return "NotifyEvent[" + payload + "]";
    }
}
