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

    /**
     * create, createMergeTarget and targetFor all give the same result as createTarget.
     */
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

    /**
     * The bytes of one side of a diff: for a side with a revision the pristine copy of the file
     * (empty when it has none, as an added file), otherwise the working file (empty when missing).
     */
    @NotNull
    default byte[] contentOf(@NotNull DiffTarget target) throws IOException {
        RepositoryLocation location = target.getLocation();
        // Without a revision the working file is read; a missing path or a directory gives empty
        // content.
        if (target.getRevision() == null) {
            java.io.File file = location.getFile();
            return file.isFile() ? java.nio.file.Files.readAllBytes(file.toPath()) : new byte[0];
        }
        FileContent base = BaseSources.baseContent(location, target.getRevision());
        if (base == null) {
            return new byte[0];
        }
        // The stream is closed after reading, also when reading fails.
        try (InputStream in = base.openStream()) {
            return in.readAllBytes();
        }
    }

    /** A new stream over the content of one side of a diff, empty for a side that is not there (the base of an added file); the caller closes it. */
    @NotNull
    default InputStream open(@Nullable DiffSource source) throws IOException {
        // A null source gives a fresh empty stream, so callers can always close what they get.
        return source != null ? source.openStream() : new java.io.ByteArrayInputStream(new byte[0]);
    }
}
