/*
 * Static helpers and constant tables for Subversion property names and values. They classify names
 * by prefix, decide whether a mime-type is text or binary, convert between strings and UTF-8
 * bytes, and normalize line endings. They also canonicalize names and values, so that known ones
 * are replaced by shared constant instances. BINARY_MIME_TYPES is the only mutable state, and it
 * is grown through registerBinaryMimeType.
 */
package talvatra;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SvnProperties {
    private SvnProperties() {
    }

    public static boolean isExternalsProperty(String propertyName) {
        return "svn:externals".equals(propertyName);
    }

    /**
     * A null type is ignored. Registering a "text/" type makes isTextMimeType report it as binary
     * from then on, for example "text/x-foo".
     */
    public static void registerBinaryMimeType(@Nullable String mimeType) {
        if (mimeType != null) {
            synchronized(BINARY_MIME_TYPES) {
                BINARY_MIME_TYPES.add(mimeType);
            }
        }
    }

    /**
     * A missing MIME type counts as text. So does any "text/" type that is not in
     * BINARY_MIME_TYPES.
     */
    public static boolean isTextMimeType(@Nullable String mimeType) {
        return mimeType == null || (mimeType.startsWith("text/") && !BINARY_MIME_TYPES.contains(mimeType));
    }

    public static boolean isBinaryMimeType(@Nullable String mimeType) {
        // Null is always text. Any type not starting with "text/" is binary, for example
        // "application/json".
        return !isTextMimeType(mimeType);
    }

    public static boolean isSvnProperty(String propertyName) {
        return propertyName != null && propertyName.startsWith("svn:");
    }

    public static String bytesToString(byte[] bytes) {
        try {
            // Decodes as UTF-8. Null input gives null.
            return bytes != null ? new String(bytes, "UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }

    @Nullable
    public static byte[] stringToBytes(@Nullable String value) {
        try {
            // Encodes as UTF-8. Null input gives null.
            return value != null ? value.getBytes("UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
            return value.getBytes();
        }
    }

    public static boolean isInternalProperty(@Nullable String propertyName) {
        // Internal names are those starting with svn:entry: or svn:wc:.
        return propertyName != null && (isEntryProperty(propertyName) || isWcProperty(propertyName));
    }

    @Nullable
    public static String toNormalizedString(@Nullable String strValue) {
        return normalizeLineEndings(strValue);
    }

    @Nullable
    public static byte[] toNormalizedBytes(@Nullable byte[] bytesValue) {
        if (bytesValue == null) {
            return null;
        } else {
            String strValue = bytesToString((byte[]) bytesValue);

            assert strValue != null;
            return stringToBytes(normalizeLineEndings(strValue));
        }
    }

    @Nullable
    public static String normalizeLineEndings(@Nullable String value) {
        if (value == null) {
            return null;
        }

        // convert CR and CRLF to LF
        String valueLF = value.replaceAll("\r[\n]?", "\n");

        return valueLF;
    }

    @Nullable
    public static String canonicalPropertyName(@Nullable String name) {
        if (name == null) {
            return null;
        }
        // The table maps each known name to itself, so the result is the shared instance for a
        // known name and the input itself for any other name.
        String result = (String) CANONICAL_PROPERTY_NAMES.get(name);
        return result != null ? result : name;
    }

    @NotNull
    public static Map canonicalizeProperties(Map properties) {
        // Keys must be Strings and values byte arrays, or the casts fail. A null or empty map is
        // returned as the same object. Otherwise a new HashMap is built and the input is left
        // unchanged.
        if (properties != null && !properties.isEmpty()) {
            HashMap result = new HashMap();
            Iterator iterator = properties.entrySet().iterator();

            while(iterator.hasNext()) {
                Entry entry = (Entry)iterator.next();
                String propertyName = canonicalPropertyName((String)entry.getKey());
                byte[] propertyValue = (byte[])entry.getValue();
                byte[] canonicalValue = null;
                if ("svn:eol-style".equals(propertyName)) {
                    canonicalValue = canonicalizeEolStyle(propertyValue);
                } else if (isBooleanProperty(propertyName)) {
                    canonicalValue = canonicalizeStar(propertyValue);
                } else if ("svn:mime-type".equals(propertyName)) {
                    canonicalValue = canonicalizeMimeType(propertyValue);
                }

                // Values equal to a known constant are replaced by that shared static array, so
                // entries of the result may alias these constants.
                result.put(propertyName, canonicalValue != null ? canonicalValue : propertyValue);
            }

            return result;
        } else {
            return properties;
        }
    }

    private static byte[] canonicalizeEolStyle(byte[] value) {
        // Matching is exact and case-sensitive, so "lf" is kept as the caller's array. Null or
        // empty input is returned unchanged.
        if (value != null && value.length != 0) {
            if (Arrays.equals(NATIVE_STYLE_BYTES, value)) {
                return NATIVE_STYLE_BYTES;
            } else if (Arrays.equals(LF_STYLE_BYTES, value)) {
                return LF_STYLE_BYTES;
            } else if (Arrays.equals(CR_STYLE_BYTES, value)) {
                return CR_STYLE_BYTES;
            } else {
                return Arrays.equals(CRLF_STYLE_BYTES, value) ? CRLF_STYLE_BYTES : value;
            }
        } else {
            return value;
        }
    }

    private static boolean isBooleanProperty(String propertyName) {
        // The boolean properties are svn:executable and svn:needs-lock, whose canonical value is
        // "*".
        return LOCK_PROPERTY_NAMES.contains(propertyName);
    }

    private static byte[] canonicalizeStar(byte[] value) {
        if (value != null && value.length != 0) {
            return Arrays.equals(STAR_BYTES, value) ? STAR_BYTES : value;
        } else {
            return value;
        }
    }

    private static byte[] canonicalizeMimeType(byte[] value) {
        if (value != null && value.length != 0) {
            return Arrays.equals(OCTET_STREAM_BYTES, value) ? OCTET_STREAM_BYTES : value;
        } else {
            return value;
        }
    }

    private static boolean isEntryProperty(@Nullable String name) {
        return name != null && name.startsWith("svn:entry:");
    }

    private static boolean isWcProperty(@Nullable String name) {
        return name != null && name.startsWith("svn:wc:");
    }

    /**
     * These constants are encoded with the platform default charset.
     */
    private static final byte[] NATIVE_STYLE_BYTES = "native".getBytes();
    private static final byte[] CR_STYLE_BYTES = "CR".getBytes();
    private static final byte[] LF_STYLE_BYTES = "LF".getBytes();
    private static final byte[] CRLF_STYLE_BYTES = "CRLF".getBytes();
    private static final byte[] STAR_BYTES = "*".getBytes();
    private static final byte[] OCTET_STREAM_BYTES = "application/octet-stream".getBytes();
    public static final byte[] LF_BYTES = new byte[]{10};
    public static final byte[] CRLF_BYTES = new byte[]{13, 10};
    public static final byte[] CR_BYTES = new byte[]{13};
    public static final byte[] LINE_SEPARATOR_BYTES;
    public static final Set EOL_STYLES;
    public static final Set REVISION_PROPERTY_NAMES;
    public static final Set DIRECTORY_PROPERTY_NAMES;
    public static final Set FILE_PROPERTY_NAMES;
    private static final Map CANONICAL_PROPERTY_NAMES;
    private static final Set LOCK_PROPERTY_NAMES;
    private static final Set BINARY_MIME_TYPES = new HashSet();

    static {
        // Read once at class load from line.separator, with "\n" used when the property is unset.
        LINE_SEPARATOR_BYTES = System.getProperty("line.separator", "\n").getBytes();
        // Every name table below is wrapped unmodifiable after being filled. PropertyValidator
        // uses the directory and file sets to reject a property on the wrong node kind.
        Set EOL_STYLES_TEMP = new HashSet();
        EOL_STYLES_TEMP.add("CR");
        EOL_STYLES_TEMP.add("CRLF");
        EOL_STYLES_TEMP.add("LF");
        EOL_STYLES_TEMP.add("native");
        EOL_STYLES = Collections.unmodifiableSet(EOL_STYLES_TEMP);
        Set REVISION_PROPERTYNAMES_TEMP = new HashSet();
        REVISION_PROPERTYNAMES_TEMP.add("svn:author");
        REVISION_PROPERTYNAMES_TEMP.add("svn:date");
        REVISION_PROPERTYNAMES_TEMP.add("svn:log");
        REVISION_PROPERTY_NAMES = Collections.unmodifiableSet(REVISION_PROPERTYNAMES_TEMP);
        Set DIRECTORY_PROPERTYNAMES_TEMP = new HashSet();
        DIRECTORY_PROPERTYNAMES_TEMP.add("svn:ignore");
        DIRECTORY_PROPERTYNAMES_TEMP.add("svn:externals");
        DIRECTORY_PROPERTYNAMES_TEMP.add("svn:global-ignores");
        DIRECTORY_PROPERTYNAMES_TEMP.add("svn:auto-props");
        DIRECTORY_PROPERTY_NAMES = Collections.unmodifiableSet(DIRECTORY_PROPERTYNAMES_TEMP);
        Set FILE_PROPERTYNAMES_TEMP = new HashSet();
        FILE_PROPERTYNAMES_TEMP.add("svn:executable");
        FILE_PROPERTYNAMES_TEMP.add("svn:keywords");
        FILE_PROPERTYNAMES_TEMP.add("svn:eol-style");
        FILE_PROPERTYNAMES_TEMP.add("svn:needs-lock");
        FILE_PROPERTYNAMES_TEMP.add("svn:mime-type");
        FILE_PROPERTY_NAMES = Collections.unmodifiableSet(FILE_PROPERTYNAMES_TEMP);
        Map CANONICAL_PROPERTYNAMES_TEMP = new HashMap();
        CANONICAL_PROPERTYNAMES_TEMP.put("svn:eol-style", "svn:eol-style");
        CANONICAL_PROPERTYNAMES_TEMP.put("svn:executable", "svn:executable");
        CANONICAL_PROPERTYNAMES_TEMP.put("svn:externals", "svn:externals");
        CANONICAL_PROPERTYNAMES_TEMP.put("svn:ignore", "svn:ignore");
        CANONICAL_PROPERTYNAMES_TEMP.put("svn:keywords", "svn:keywords");
        CANONICAL_PROPERTYNAMES_TEMP.put("svn:mime-type", "svn:mime-type");
        CANONICAL_PROPERTYNAMES_TEMP.put("svn:needs-lock", "svn:needs-lock");
        CANONICAL_PROPERTYNAMES_TEMP.put("svn:author", "svn:author");
        CANONICAL_PROPERTYNAMES_TEMP.put("svn:date", "svn:date");
        CANONICAL_PROPERTYNAMES_TEMP.put("svn:log", "svn:log");
        CANONICAL_PROPERTYNAMES_TEMP.put("svn:original-date", "svn:original-date");
        CANONICAL_PROPERTYNAMES_TEMP.put("svn:mergeinfo", "svn:mergeinfo");
        CANONICAL_PROPERTY_NAMES = Collections.unmodifiableMap(CANONICAL_PROPERTYNAMES_TEMP);
        Set LOCK_PROPERTYNAMES_TEMP = new HashSet();
        LOCK_PROPERTYNAMES_TEMP.add("svn:executable");
        LOCK_PROPERTYNAMES_TEMP.add("svn:needs-lock");
        LOCK_PROPERTY_NAMES = Collections.unmodifiableSet(LOCK_PROPERTYNAMES_TEMP);}
}
