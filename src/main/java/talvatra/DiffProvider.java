package talvatra;

import java.io.IOException;
import java.io.InputStream;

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

    /** A new stream over the content of one side of a diff; the caller closes it. */
    @NotNull
    default InputStream open(@NotNull DiffSource source) throws IOException {
        return source.openStream();
    }
}
