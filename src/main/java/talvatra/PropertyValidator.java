/*
 * Builds an SvnProperty from a string value for a file or directory. Names outside the svn:
 * namespace pass through unchanged. svn: names are checked against the node kind and against rules
 * specific to each property, and may be canonicalized through JavaHL's SVNUtil. Every rule
 * violation becomes a ConflictException via fail, and a JavaHL ClientException is wrapped the same
 * way. A content stream from the provider is opened only for files and is closed in a finally
 * block.
 */
package talvatra;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.SVNUtil;
import org.apache.subversion.javahl.types.NodeKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PropertyValidator {
    /**
     * kind must be FILE or DIR. A null value returns null before the name is examined.
     */
    public static SvnProperty createProperty(Object location, NodeKindType kind, String name, String value, boolean isBase, PropertyProvider provider) {
        Check.check(kind == NodeKindType.FILE || kind == NodeKindType.DIR);
        if (value == null) {
            return null;
        } else if (isNonSvnProperty(name)) {
            return new SvnProperty(name, value);
        } else {
            if (kind == NodeKindType.FILE && !isValidForFile(name)) {
                fail("Cannot set '%s' on a file", name);
            } else if (kind == NodeKindType.DIR && !isValidForDirectory(name)) {
                fail("Cannot set '%s' on a directory", name);
            }

            // The value is trimmed, CR and CRLF become LF, and the text is encoded as UTF-8. For
            // example, "  native\r\n" becomes the bytes of "native". These bytes are stored as
            // they are when canonicalization does not run.
            byte[] bytes = SvnProperties.stringToBytes(SvnProperties.normalizeLineEndings(value.trim()));
            String subject = location != null ? location.toString() : "";
            NodeKind kind1 = kind != null ? NodeKindType.toNodeKind(kind) : null;
            byte[] canonicalized = bytes;
            String mimeType = null;
            String eolStyle = null;
            InputStream contents = null;

            Object ignored;
            boolean skipCanonicalize;
            String propertyName;
            try {
                // For a file, the content stream and the current mime-type and eol-style are taken
                // from the provider. For a directory, canonicalization receives a null stream and
                // null types.
                if (provider != null && kind == NodeKindType.FILE) {
                    contents = provider.openStream();
                    mimeType = valueAsString(provider.getProperty("svn:mime-type"));
                    eolStyle = valueAsString(provider.getProperty("svn:eol-style"));
                    ignored = contents;
                } else {
                    ignored = null;
                    contents = null;
                }

                byte[] value2 = bytes;

                // Canonicalization runs when isBase is false. The externals, executable and
                // needs-lock branches below switch it on regardless of isBase.
                skipCanonicalize = !isBase;
                propertyName = name;
                if (equalsAny(name, "svn:eol-style", new String[0])) {
                    // The membership check uses the raw value before trimming, so a value such as
                    // " LF" is not found in EOL_STYLES.
                    if (skipCanonicalize && !SvnProperties.EOL_STYLES.contains(value)) {
                        fail("Unrecognized line ending style %s.", value);
                    }

                    // A non-empty file with no mime-type has its content scanned, and content
                    // detected as binary is rejected.
                    if (skipCanonicalize && provider != null && !provider.isEmpty() && mimeType == null &&
                            isBinaryContent(provider)) {
                        fail("File '%s' has inconsistent newlines.", location);
                    }
                } else if (equalsAny(name, "svn:mime-type", new String[0])) {
                    // Any type not starting with "text/" counts as binary here, for example
                    // "application/xml", and is refused while svn:eol-style is set.
                    if (skipCanonicalize && SvnProperties.isBinaryMimeType(value) && eolStyle != null) {
                        fail("File '%s' has svn:eol-style property set and thus cannot have binary mime type.", location);
                    }
                } else if (equalsAny(name, "svn:externals", new String[0])) {
                    Set conflicting = findDuplicateExternals(value);
                    if (!conflicting.isEmpty()) {
                        fail("Invalid externals '%s' property: targets '%s' appear more than once.", value, conflicting);
                    }

                    skipCanonicalize = true;
                } else if (equalsAny(name, "svn:executable", new String[]{"svn:needs-lock"})) {
                    skipCanonicalize = true;
                }

                if (skipCanonicalize) {
                    // The location's toString is passed as the subject, or an empty string when
                    // the location is null.
                    canonicalized = SVNUtil.canonicalizeNodeProperty(propertyName, value2, subject, kind1, mimeType, (InputStream) ignored);
                }

                return new SvnProperty(name, canonicalized);
            } catch (ClientException e) {
                throw new ConflictException(e);
            } finally {

                FileUtils.closeQuietly((Closeable) contents);
            }
        }
    }

    /**
     * Opens a second, separate stream and reads it to the end through BinaryDetector into a null
     * sink, then asks the detector for its verdict. The provider must not be empty.
     */
    private static boolean isBinaryContent(@NotNull PropertyProvider provider) {
        Check.check(!provider.isEmpty());
        InputStream input = null;

        boolean result;
        try {
            input = provider.openStream();
            BinaryDetector detector = new BinaryDetector(input);

            try {
                FileUtils.copy(detector, NullOutputStream.INSTANCE);
            } catch (IOException e) {
                throw new ConflictException(e);
            }

            result = detector.isBinary();
        } finally {
            FileUtils.closeQuietly((Closeable) input);
        }

        return result;
    }

    private static Set findDuplicateExternals(@NotNull String value) {
        Set externals = new HashSet();
        Set conflicting = new HashSet();

        ExternalsEntry entry;
        // The loop update adds each local path only after it has been checked, so a first
        // occurrence is never flagged. For example, the paths "lib", "lib", "doc" yield {"lib"}.
        for (Iterator iterator = Externals.parse(value, false).iterator(); iterator.hasNext(); externals.add(entry.getLocalPath())) {
            entry = (ExternalsEntry) iterator.next();
            if (externals.contains(entry.getLocalPath())) {
                conflicting.add(entry.getLocalPath());
            }
        }

        return conflicting;
    }

    /**
     * Only directory-only names are refused on files, and only file-only names on directories. A
     * name in neither set, such as svn:mergeinfo, is accepted on both.
     */
    private static boolean isValidForFile(@Nullable String propertyName) {
        return !SvnProperties.DIRECTORY_PROPERTY_NAMES.contains(propertyName);
    }

    private static boolean isValidForDirectory(@Nullable String propertyName) {
        return !SvnProperties.FILE_PROPERTY_NAMES.contains(propertyName);
    }

    /**
     * A null name is not treated as a non-svn property.
     */
    private static boolean isNonSvnProperty(String propertyName) {
        return propertyName != null && !propertyName.startsWith("svn:");
    }

    private static String valueAsString(SvnProperty svnProperty) {
        if (svnProperty == null) {
            return null;
        } else {
            // The string form is preferred. Otherwise the bytes are decoded as UTF-8.
            return svnProperty.getStringValue() != null ? svnProperty.getStringValue() :
                    SvnProperties.bytesToString(svnProperty.getBytesValue());
        }
    }

    private static void fail(@NotNull String message, Object... args) {
        throw new ConflictException(String.format(message, args));
    }

    /**
     * name must be non-null. Callers pass an empty array when only first matters.
     */
    private static boolean equalsAny(String name, String first, String... others) {
        if (name.equals(first)) {
            return true;
        } else {
            String[] other = others;
            int count = others.length;

            for(int i = 0; i < count; ++i) {
                String other1 = other[i];
                if (name.equals(other1)) {
                    return true;
                }
            }

            return false;
        }
    }

}
