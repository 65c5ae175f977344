package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Makes the targets that compare, merge and edit windows work on. */
public interface DiffProvider {

    /** A target for the given source (an item context, content or encoding); null gives an empty target. */
    @NotNull
    MergeTarget createTarget(@Nullable Object source);

    @NotNull
    default MergeTarget create(@Nullable Object source) {
        return createTarget(source);
    }

    @NotNull
    default MergeTarget createMergeTarget(@Nullable Object source) {
        return createTarget(source);
    }

    @NotNull
    default MergeTarget targetFor(@Nullable Object source) {
        return createTarget(source);
    }
}
