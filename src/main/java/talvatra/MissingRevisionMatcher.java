/*
 * Matches a change list the table model reports as not existing and marks the sink's message type
 * as missing; existing lists leave the sink unchanged.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class MissingRevisionMatcher implements RevisionMatcher {
    final TableContext model;

    MissingRevisionMatcher(TableContext ctx) {
        this.model = ctx;
    }

    @Override
    public boolean matches(@NotNull ProgressSink2 sink, @NotNull ChangeList change) {
        if (!model.exists(change)) {
            sink.setMessageType(MessageType.MISSING);
            return true;
        }
        return false;
    }
}
