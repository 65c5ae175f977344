/*
 * Matches a change list whose status in the table model is ADDED and styles the sink as added
 * before reporting the match. Any other status leaves the sink untouched.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class AddedRevisionMatcher implements RevisionMatcher {
    final TableContext model;

    AddedRevisionMatcher(TableContext ctx) {
        this.model = ctx;
    }

    @Override
    public boolean matches(@NotNull ProgressSink2 sink, @NotNull ChangeList change) {
        if (model.statusOf(change) == NodeStatus2.ADDED) {
            sink.setStyle(MessageType.ADDED);
            return true;
        }
        return false;
    }
}
