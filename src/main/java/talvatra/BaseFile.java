/*
 * Gives read access to the BASE revision of a working-copy file. create streams that revision's
 * content into a temporary file with svn cat. The resulting object serves that copy as an input
 * stream, together with the BASE values of svn:mime-type, svn:eol-style and the keywords, all read
 * from the working file. Both public factories go through tryCreate, which turns a
 * SubversionException or IOException into a null result. Every method here that obtains a client
 * context releases it in a finally block.
 */
package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BaseFile implements FileHandle, KeywordSource, BaseContent {

    @Nullable
    public static BaseContent open(RepositoryLocation location, ItemRevision itemRevision) {
        return tryCreate(location, itemRevision);
    }

    @Nullable
    public static KeywordSource openForKeywords(RepositoryLocation location, ItemRevision itemRevision) {
        return tryCreate(location, itemRevision);
    }

    /**
     * workingFile is the file whose BASE properties are queried. baseFile is the temporary copy
     * holding the BASE content.
     */
    private BaseFile(File workingFile, File baseFile, ItemRevision itemRevision) {
        this.workingFile = workingFile;
        this.baseFile = baseFile;
        this.itemRevision = itemRevision;
    }

    @Override
    @NotNull
    public InputStream openStream() throws FileNotFoundException {
        FileInputStream result = new FileInputStream(this.baseFile);

        return result;
    }

    @Override
    @Nullable
    public String getMimeType() {
        // The BASE value of the property is handed to ContextKeys as a list of zero or one
        // element. A ConflictException from the lookup is swallowed, so the result stays null.
        String mimeType = null;
        ClientContext clientContext = this.itemRevision.getClientContext();

        try {
            ArrayList properties = new ArrayList();
            PropertyValue value = GetPropertyTask.getPropertyValue(this.workingFile, "svn:mime-type", Revision.BASE, false, clientContext);
            if (value != null) {
                properties.add(value);
            }

            mimeType = ContextKeys.getMimeType(properties);
        } catch (ConflictException ignore) {

        } finally {
            clientContext.release();
        }

        return mimeType;
    }

    @Override
    @Nullable
    public String getEolStyle() {
        // Same scheme as getMimeType, for svn:eol-style.
        String eolStyle = null;
        ClientContext clientContext = this.itemRevision.getClientContext();

        try {
            ArrayList properties = new ArrayList();
            PropertyValue value = GetPropertyTask.getPropertyValue(this.workingFile, "svn:eol-style", Revision.BASE, false, clientContext);
            if (value != null) {
                properties.add(value);
            }

            eolStyle = ContextKeys.getEolString(properties);
        } catch (ConflictException ignore) {

        } finally {
            clientContext.release();
        }

        return eolStyle;
    }

    @Override
    @Nullable
    public Set getKeywords() {
        // Keywords are read at Revision.BASE through ContextKeys, using the stored itemRevision
        // rather than a client context.
        return ContextKeys.fetchProperties(this.workingFile, Revision.BASE, this.itemRevision);
    }

    @Nullable
    private static BaseFile tryCreate(RepositoryLocation location, ItemRevision itemRevision) {
        // Returns null instead of propagating a SubversionException or IOException from create.
        BaseFile result = null;

        try {
            result = create(location, itemRevision);
        } catch (SubversionException | IOException ignore) {
        }

        return result;
    }

    @NotNull
    private static BaseFile create(RepositoryLocation location, ItemRevision itemRevision) throws IOException, SubversionException {
        // The object is built only after cat has written the BASE content, so a normal return is
        // never null. On any throwable during cat, the stream is closed, a close failure is
        // attached as suppressed, and the original is rethrown.
        BaseFile result = null;
        File file = location.getFile();
        ClientContext clientContext = itemRevision.clientContext();

        try {
            // The temporary file is created through TempFiles using the working file's name.
            File baseFile = TempFiles.createTempFile("", "base", file.getName());
            FileOutputStream baseOut = new FileOutputStream(baseFile);

            try {
                clientContext.getSvnClient().cat(location, Revision.BASE, Revision.WORKING, baseOut);
                result = new BaseFile(file, baseFile, itemRevision);
            } catch (Throwable t) {
                try {
                    baseOut.close();
                } catch (Throwable ta) {
                    t.addSuppressed(ta);
                }
                throw t;
            }

            if (baseOut != null) {
                baseOut.close();
            }
        } finally {
            // Released even when temp-file creation or cat fails.
            clientContext.release();
        }

        return result;
    }

    private final File workingFile;
    private final File baseFile;
    private final ItemRevision itemRevision;
}
