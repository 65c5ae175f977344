/*
 * Static helpers that store SvnUrl values, lists of them, url-and-revision pairs and repository
 * paths as string properties and read them back. Each getter encodes its default the same way as
 * the matching put, hands it to the reader, then parses whatever string comes back, giving null
 * for a null string. Parse failures from SvnUrl.parseCanonical are rethrown as
 * PersistenceException.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.Nullable;

public final class PropertyValueCodec
{
    @Nullable
    public static String stringOf(final SvnUrl svnUrl) {
        // A null url maps to null, so an absent value is written as a null string.
        return (svnUrl != null) ? svnUrl.toEncodedString() : null;
    }

    public static SvnUrl parseRevision(final String s) throws PersistenceException {
        try {
            return SvnUrl.parseCanonical(s);
        }
        catch (ConflictException cause) {
            throw new PersistenceException(cause);
        }
    }

    public static void putRevision(final PropertyWriter propertyWriter, final String key, final SvnUrl svnUrl) {
        propertyWriter.writeString(key, stringOf(svnUrl));
    }

    @Nullable
    public static SvnUrl getRevision(final PropertyReader2 propertyReader2, final String key, final SvnUrl svnUrl) throws PersistenceException {
        // The default goes through stringOf so it has the same form as a stored value.
        final String string = propertyReader2.readString(key, stringOf(svnUrl));
        if (string == null) {
            return null;
        }
        try {
            return SvnUrl.parseCanonical(string);
        }
        catch (ConflictException cause) {
            throw new PersistenceException(cause);
        }
    }

    /**
     * The raw list must hold SvnUrl elements; each is written in encoded form, in list order.
     */
    public static void putRevisionList(final PropertyWriter propertyWriter, final String key, final List list) throws PersistenceException {
        final ArrayList<String> list2 = new ArrayList<String>();
        final Iterator<SvnUrl> iterator = list.iterator();
        while (iterator.hasNext()) {
            list2.add(iterator.next().toEncodedString());
        }
        propertyWriter.writeStringList(key, list2);
    }

    /**
     * Parsed urls are appended to the caller's list, which is not cleared first; if one entry
     * fails to parse, the entries before it stay appended and the exception ends the loop.
     */
    public static void getRevisionList(final PropertyReader2 propertyReader2, final String s, final List list) throws PersistenceException {
        final ArrayList<String> list2 = new ArrayList<String>();
        propertyReader2.readStringList(s, list2);
        final Iterator<String> iterator = list2.iterator();
        while (iterator.hasNext()) {
            try {
                list.add(SvnUrl.parseCanonical(iterator.next()));
            }
            catch (ConflictException cause) {
                throw new PersistenceException(cause);
            }
        }
    }

    public static void putRevisionRange(final PropertyWriter propertyWriter, final String key, final RevisionedItem revisionedItem) {
        // A null item writes a null string, the same value formatRevisionRange returns for null.
        if (revisionedItem == null) {
            propertyWriter.writeString(key, null);
            return;
        }
        propertyWriter.writeString(key, formatRevisionRange(revisionedItem));
    }

    // stored as the url, optionally followed by a tab and the revision
    @Nullable
    private static String formatRevisionRange(final RevisionedItem revisionedItem) {
        if (revisionedItem == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(stringOf(revisionedItem.getPath()));
        if (revisionedItem.getRevision() != null) {
            sb.append("\t");
            sb.append(revisionedItem.getRevision());
        }
        return sb.toString();
    }

    @Nullable
    public static RevisionedItem getRevisionRange(final PropertyReader2 propertyReader2, final String key, final RevisionedItem revisionedItem) throws PersistenceException {
        final String string = propertyReader2.readString(key, formatRevisionRange(revisionedItem));
        if (string == null) {
            return null;
        }
        // Splits at the first tab: "U\t42" gives path U and revision 42, while a value without a
        // tab gives revision null. A non-numeric revision raises NumberFormatException from the
        // Long constructor, which is not wrapped.
        final int index = string.indexOf(9);
        final String substring = (index >= 0) ? string.substring(0, index) : string;
        final String substring2 = (index >= 0) ? string.substring(index + 1) : null;
        try {
            return RevisionedItem.ofNullable(SvnUrl.parseCanonical(substring), (substring2 != null) ? new Long(substring2) : null);
        }
        catch (ConflictException cause) {
            throw new PersistenceException(cause);
        }
    }

    public static void putPath(final PropertyWriter propertyWriter, final String key, final RepoPath repoPath) {
        propertyWriter.writeString(key, (repoPath != null) ? repoPath.getPathString() : null);
    }

    @Nullable
    public static RepoPath getPath(final PropertyReader2 propertyReader2, final String key, final RepoPath repoPath) throws PersistenceException {
        final String string = propertyReader2.readString(key, (repoPath != null) ? repoPath.getPathString() : null);
        if (string == null) {
            return null;
        }
        // An invalid path string is rejected before RepoPath.of is called, and the message names
        // the bad value.
        if (!RepoPath.isValid(string)) {
            throw new PersistenceException("Invalid path '" + string + "'");
        }
        return RepoPath.of(string);
    }
}
