package talvatra;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The pristine (BASE) side of a working-copy file for a compare: its content and its properties. */
public final class BaseSources {

    private BaseSources() {
    }

    /**
     * The content the file had when last updated, read through a client of revision; null when
     * the file has no pristine copy, as an added file. A local read error becomes a ConflictException.
     */
    @Nullable
    public static FileContent baseContent(@NotNull RepositoryLocation entry, @NotNull ItemRevision revision) {
        ClientContext clientContext = revision.getClientContext();
        File temp = null;
        try {
            // The content goes through a temporary file, which is deleted on every path.
            temp = File.createTempFile("base", ".tmp");
            try (OutputStream out = new FileOutputStream(temp)) {
                clientContext.getSvnClient().cat(entry, Revision.BASE, Revision.BASE, out);
            }
            return FileContent.read(temp);
        } catch (SubversionException e) {
            return null;
        } catch (IOException e) {
            throw new ConflictException(e);
        } finally {
            if (temp != null) {
                temp.delete();
            }
            // The client context is released on every path, errors included.
            clientContext.release();
        }
    }

    /** The pristine content with the properties the file had when last updated; an empty content when there is no pristine copy. */
    @NotNull
    public static PropertySource baseProperties(@NotNull RepositoryLocation entry, @NotNull ItemRevision revision) {
        final FileContent content = baseContent(entry, revision);
        // baseContent has already released its own context, so a second one is taken here for the
        // properties.
        ClientContext clientContext = revision.getClientContext();
        try {
            List properties = GetPropertyTask.listProperties(entry, Revision.BASE, clientContext);
            // Each call opens a new stream; with no pristine copy, the stream is empty.
            return new PropertySource(() -> content != null ? content.openStream() : new ByteArrayInputStream(new byte[0]), properties);
        } finally {
            clientContext.release();
        }
    }
}
