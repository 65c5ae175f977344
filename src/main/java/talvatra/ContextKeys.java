/*
 * Presents a working-copy file as a content source for comparison and keyword handling. Static
 * helpers pick the svn:mime-type, charset and svn:eol-style out of property lists, and factory
 * methods wrap a file and its ItemRevision in an instance. Instances read the file through
 * openStream and look up working properties on demand. Every property lookup takes a ClientContext
 * from the ItemRevision and releases it in a finally block, so the context is returned even when
 * the lookup throws.
 */
package talvatra;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContextKeys implements KeywordSource, BaseContent, RepositoryKey {

    @Nullable
    public static Set fetchProperties(File file, Revision revision, ItemRevision context) {
        ClientContext clientContext = context.getClientContext();
        try {
            return new HashSet(GetPropertyTask.listProperties(file, revision, false, clientContext));
        } catch (ConflictException ex) {
        } finally {
            clientContext.release();
        }
        return null;
    }

    /** The value of the last svn:mime-type among the properties; null when there is none. */
    @Nullable
    public static String getMimeType(Collection properties) {
        String mimeType = null;
        for (PropertyValue property : (Collection<PropertyValue>) properties) {
            if (property.getName().equals("svn:mime-type")) {
                mimeType = property.getTextValue();
            }
        }
        return mimeType;
    }

    /**
     * Uses the last svn:mime-type, as getMimeType does, and reads a charset only from a type that
     * SvnProperties.isTextMimeType accepts. Example: "text/plain; charset = UTF-8" splits into
     * "text/plain" and " charset = UTF-8"; trimming, dropping "charset", trimming again and
     * dropping "=" leaves "UTF-8". A chunk like "charsetx=1" is skipped because "x=1" does not
     * start with "=".
     */
    @Nullable
    public static String getCharsetProperty(Collection properties) {
        PropertyValue mimeTypeProperty = null;
        for (PropertyValue property : (Collection<PropertyValue>) properties) {
            if (property.getName().equals("svn:mime-type")) {
                mimeTypeProperty = property;
            }
        }
        if (mimeTypeProperty == null || mimeTypeProperty.getTextValue() == null) {
            return null;
        }
        String mimeType = mimeTypeProperty.getTextValue();
        if (mimeType == null || !SvnProperties.isTextMimeType(mimeType)) {
            return null;
        }
        for (String chunk : (List<String>) StringUtils.split(mimeType, ";", false)) {
            chunk = chunk.trim();
            if (!chunk.startsWith("charset")) {
                continue;
            }
            chunk = chunk.substring("charset".length()).trim();
            if (!chunk.startsWith("=")) {
                continue;
            }
            return chunk.substring("=".length()).trim();
        }
        return null;
    }

    @Nullable
    public static String getEolString(Collection properties) {
        // Only the first svn:eol-style property decides; "native", a null value or an unrecognised
        // style all give null.
        for (PropertyValue property : (Collection<PropertyValue>) properties) {
            if (property.getName().equals("svn:eol-style")) {
                String eolStyle = property.getTextValue();
                if (eolStyle == null || "native".equals(eolStyle)) {
                    return null;
                }
                if ("CR".equals(eolStyle)) {
                    // The byte constants are turned into text with the platform default charset.
                    return new String(SvnProperties.CR_BYTES);
                }
                if ("LF".equals(eolStyle)) {
                    return new String(SvnProperties.LF_BYTES);
                }
                if ("CRLF".equals(eolStyle)) {
                    return new String(SvnProperties.CRLF_BYTES);
                }
                return null;
            }
        }
        return null;
    }

    @Nullable
    public static BaseContent fromTarget(RepositoryLocation item, ItemRevision context) {
        File file = item.getFile();
        // Returns null when FileChecker.isEligible(file, true) rejects the file, so callers must
        // handle a null result.
        if (!FileChecker.isEligible(file, true)) {
            return null;
        }
        return new ContextKeys(file, context);
    }

    /** The working file's content as it is now; null when the file is missing. */
    @Nullable
    public static FileContent workingContent(RepositoryLocation item, ItemRevision context) {
        File file = item.getFile();
        return file.isFile() ? FileContent.read(file) : null;
    }

    /** The working file's content with its working properties. */
    @NotNull
    public static PropertySource workingProperties(RepositoryLocation item, ItemRevision context) {
        ClientContext clientContext = context.getClientContext();
        try {
            List properties = GetPropertyTask.listProperties(item, Revision.WORKING, clientContext);
            // The method reference is bound to a new instance, so the file is opened only when the
            // PropertySource calls it. The properties are listed now, before the context is
            // released.
            return new PropertySource(new ContextKeys(item.getFile(), context)::openStream, properties);
        } finally {
            clientContext.release();
        }
    }

    /** The working file as a compare side: its content as it is now, in the charset its svn:mime-type names. */
    @NotNull
    public static RepositoryKey forLocation(RepositoryLocation item, ItemRevision context) {
        return new ContextKeys(item.getFile(), context);
    }

    @NotNull
    public static KeywordSource create(RepositoryLocation item, ItemRevision context) {
        File file = item.getFile();
        return new ContextKeys(file, context);
    }

    private final File file;
    private final ItemRevision context;

    private ContextKeys(@NotNull File file, @NotNull ItemRevision context) {
        this.file = file;
        this.context = context;
    }

    @Override
    @NotNull
    public InputStream openStream() throws IOException {
        // A symbolic link is read as the text "link " followed by its target, in the platform
        // default charset, instead of being followed; a link whose target cannot be read throws
        // IOException.
        if (FileChecker.isSymbolicLink(file)) {
            String target = FileChecker.readSymlinkTarget(file);
            if (target == null) {
                throw new IOException("Cannot detranslate symbolic link " + file + "; file does not exist or not a symbolic link");
            } else {
                String detranslated = "link " + target;
                return new ByteArrayInputStream(detranslated.getBytes());
            }
        } else {
            // The caller owns the returned stream and must close it.
            FileInputStream fileInputStream = new FileInputStream(file);
            return fileInputStream;
        }
    }

    @Override
    @Nullable
    public String getMimeType() {
        // The single looked-up property goes through getMimeType, so a missing type gives null.
        return getMimeType(mimeTypeProperties());
    }

    /** The charset of the file's svn:mime-type; a non-text type or a type without a charset gives null. */
    @Override
    @Nullable
    public String getEncoding() {
        return getCharsetProperty(mimeTypeProperties());
    }

    /** The file's svn:mime-type property as a list of at most one value; empty when it cannot be read. */
    @NotNull
    private List mimeTypeProperties() {
        // When the lookup fails the list stays empty, so getMimeType and getEncoding return null.
        List properties = new ArrayList();
        ClientContext clientContext = context.getClientContext();
        try {
            PropertyValue mimeTypeProperty = GetPropertyTask.getPropertyValue(file, "svn:mime-type", Revision.WORKING, false, clientContext);
            if (mimeTypeProperty != null) {
                properties.add(mimeTypeProperty);
            }
        } catch (ConflictException ex) {
        } finally {
            clientContext.release();
        }
        return properties;
    }

    @Override
    @Nullable
    public String getEolStyle() {
        // Builds a list of at most one svn:eol-style value and reuses getEolString; a
        // ConflictException from the lookup gives null.
        ClientContext clientContext = context.getClientContext();
        try {
            List properties = new ArrayList();
            PropertyValue eolStyleProperty = GetPropertyTask.getPropertyValue(file, "svn:eol-style", Revision.WORKING, false, clientContext);
            if (eolStyleProperty != null) {
                properties.add(eolStyleProperty);
            }
            return getEolString(properties);
        } catch (ConflictException ex) {
        } finally {
            clientContext.release();
        }
        return null;
    }

    @Override
    @Nullable
    public Set getKeywords() {
        // All working properties of the file as a set, or null when they cannot be listed.
        return fetchProperties(file, Revision.WORKING, context);
    }

}
