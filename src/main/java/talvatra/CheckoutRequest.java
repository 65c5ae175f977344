package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Fetches single files of one parent directory URL, each at its own revision, into a local directory. */
public final class CheckoutRequest {
    private final SvnUrl parent;
    private final List items = new ArrayList();

    public CheckoutRequest(@NotNull SvnUrl parent) {
        this.parent = parent;
    }

    /**
     * Adds a file below the parent URL.
     */
    public void add(@NotNull LockInfo item) {
        // Every item must share the parent, since one repository connection for the parent serves
        // them all.
        Preconditions.check(parent.equals(item.getUrl().getParent()));
        items.add(item);
    }

    /**
     * Writes every added file into a directory of its revision below targetDir, with its
     * properties (only the named ones when names are given). A failure of one file is kept in the
     * result and does not stop the others.
     */
    @NotNull
    public CheckoutResult execute(@NotNull ClientContext context, @NotNull File targetDir, @NotNull ProgressScope progress, @Nullable Iterable propertyNames) {
        CheckoutResult result = new CheckoutResult();
        LogFetcher repository = context.getRepository(parent);
        int done = 0;
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            LockInfo item = (LockInfo) iterator.next();
            progress.setText(item.getUrl().toDecodedString());
            // Revision 42 of x goes to targetDir/r42/x, so the same name at different revisions
            // does not collide.
            File directory = new File(targetDir, "r" + item.getRevision());
            File file = new File(directory, item.getUrl().getPath().getName());
            try {
                if (!directory.isDirectory() && !directory.mkdirs()) {
                    // Thrown so that a directory failure is recorded like any other failure of the
                    // item.
                    throw new IOException("Can't create directory " + directory);
                }
                // The stream is closed before the properties are fetched.
                try (OutputStream out = new FileOutputStream(file)) {
                    repository.catUrl(Long.valueOf(item.getRevision()), item.getUrl(), out, null);
                }
                Map values = repository.getPropertiesAt(item.getUrl(), item.getRevision(), propertyNames);
                result.addFile(item, file, new LinkedHashSet(PropertyValue.fromMap(values)));
            } catch (IOException | RuntimeException e) {
                // Removes a partly written file; the file may not exist.
                file.delete();
                // A SubversionException cause is kept as it is; anything else is wrapped by
                // ClientException.fromException.
                result.addError(item, e.getCause() instanceof SubversionException ? (SubversionException) e.getCause() : ClientException.fromException(e));
            }
            // Failed items count too: after 2 of 5 items it reports 2/5.
            progress.setProgress(++done, items.size());
        }
        return result;
    }
}
