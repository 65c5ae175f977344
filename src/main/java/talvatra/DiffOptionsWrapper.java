package talvatra;

import org.apache.subversion.javahl.ConflictDescriptor;
import org.apache.subversion.javahl.ConflictResult;
import org.apache.subversion.javahl.callback.ConflictResolverCallback;
import org.apache.subversion.javahl.types.DiffOptions;
import org.jetbrains.annotations.NotNull;

/**
 * The conflict resolver of a merge run with diff options: it leaves every conflict postponed, so
 * the user resolves them afterwards in the conflict solver, which compares with the same options.
 */
final class DiffOptionsWrapper implements ConflictResolverCallback {
    /**
     * Kept only for toString; resolve does not read it.
     */
    private final DiffOptions options;

    DiffOptionsWrapper(@NotNull DiffOptions options) {
        this.options = options;
    }

    @Override
    public ConflictResult resolve(ConflictDescriptor descriptor) {
        // Every conflict is postponed whatever its kind, so the merge never picks a side itself.
        return new ConflictResult(ConflictResult.Choice.postpone, null);
    }

    @Override
    public String toString() {
        return "DiffOptionsWrapper[" + options + "]";
    }
}
