package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Fetches the content of a repository file at a revision into a local file, optionally with the file's properties. */
public final class ContentFetcher {

    private ContentFetcher() {
    }

    /**
     * Writes the file at url@revision (HEAD for a null revision) into target. An existing target is
     * only written over when overwrite is set. With withProperties the file's properties are added
     * to properties as PropertyValue entries.
     */
    public static void fetch(@NotNull SvnUrl url, @Nullable Long revision, @NotNull File target, boolean overwrite,
                             boolean withProperties, @NotNull ClientContext client, @NotNull List properties) {
        // An existing target is refused before any stream is opened, so without overwrite its
        // content is never truncated.
        if (target.exists() && !overwrite) {
            throw new ConflictException("The file " + target + " already exists.");
        }
        // The same revision is used as both peg and operative revision, for the content and for
        // the properties.
        Revision rev = revision != null ? Revision.getInstance(revision.longValue()) : Revision.HEAD;
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                client.getClient().catRepo(url, rev, rev, out);
            } finally {
                // The stream is closed even when the fetch fails; whatever was written by then
                // stays in target.
                out.close();
            }
            // Properties are read only after the content is written, so a failed content fetch
            // adds none.
            if (withProperties) {
                Map values = client.getClient().getProperties(url, rev, rev);
                for (Iterator it = values.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) it.next();
                    properties.add(PropertyValue.create((String) entry.getKey(), (byte[]) entry.getValue()));
                }
            }
        } catch (IOException | SubversionException e) {
            // I/O and Subversion failures both reach the caller as a ConflictException.
            throw new ConflictException(e);
        }
    }
}
