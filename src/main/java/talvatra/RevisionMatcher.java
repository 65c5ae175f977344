/*
 * A test applied to one change list, which may also style the sink.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

interface RevisionMatcher {
    boolean matches(@NotNull ProgressSink2 sink, @NotNull ChangeList change);
}
