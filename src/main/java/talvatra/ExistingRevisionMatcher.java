/*
 * Matches any change list the table model reports as existing, and leaves the sink as it is.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class ExistingRevisionMatcher implements RevisionMatcher {
    final TableContext model;

    ExistingRevisionMatcher(TableContext ctx) {
        this.model = ctx;
    }

    @Override
    public boolean matches(@NotNull ProgressSink2 sink, @NotNull ChangeList node) {
        return model.exists(node);
    }
}
