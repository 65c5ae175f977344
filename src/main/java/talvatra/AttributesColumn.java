/*
 * Records and shows two local file flags, read-only and hidden, for each entry. storeAttributes
 * computes a bit mask from the working-copy file and saves it under "local-attributes".
 * attributeCode and compareAttributes read that same key back, so they see flags only after a
 * status has been stored. describeValue and compareValues cast their items to Entry and hand them
 * to these two methods.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class AttributesColumn extends BaseColumn implements KindProvider {
    public AttributesColumn() {
        super(ColumnTitles.attrsTitle());
    }

    @Override
    @NotNull
    public ColumnKind getKind() {
        ColumnKind kind = ColumnKind.nothingSpecial;
        if (kind == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return kind;
    }

    @Override
    public boolean storeAttributes(PropertyStore store, RemoteStatus2 status) {
        // The file is the status's working directory joined with only the file name of its path,
        // so a nested path keeps just its last segment.
        File path = new File(status.getWorkingDir(), status.getPath().getFileName());
        // A null or false isVersionedLocally gives 0, so unversioned items store an empty mask
        // rather than no value.
        long flags = Boolean.TRUE.equals(status.isVersionedLocally()) ? computeFlags(path) : 0L;

        store.put("local-attributes", new Long(flags));
        return false;
    }

    @Override
    public boolean storeProperty(PropertyStore store, PropertyValue key) {
        return false;
    }

    public int compareAttributes(@NotNull Entry entry1, @NotNull Entry entry2, boolean descending) {
        if (entry1 == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (entry2 == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        // A missing value comes back as null, which isReadOnly and isHidden both read as no flags.
        Long attr1 = entry1.getProperties().getTyped("local-attributes");
        Long attr2 = entry2.getProperties().getTyped("local-attributes");

        // Read-only decides first and hidden only breaks ties. For a plain file against a
        // read-only one, compareFlags(false, true) gives -1, so the plain file leads unless
        // applyOrder flips it for a descending sort.
        int order = compareFlags(isReadOnly(attr1), isReadOnly(attr2));
        if (order != 0) {
            return Comparisons.applyOrder(order, descending);
        }

        return Comparisons.applyOrder(compareFlags(isHidden(attr1), isHidden(attr2)), descending);
    }

    public String attributeCode(@NotNull Entry entry) {
        if (entry == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        // The result is "R", "H", or "RH" for mask 3, and null when neither bit is set, so an
        // entry without flags shows no text.
        String s = null;
        Long attributes = entry.getProperties().getTyped("local-attributes");
        if (isReadOnly(attributes)) {
            s = "R";
        }
        if (isHidden(attributes)) {
            s = s != null ? s + "H" : "H";
        }
        return s;
    }

    /**
     * Bit 1 marks a file the process cannot write and bit 2 one that File.isHidden reports, so a
     * hidden read-only file gives 3. A file that does not exist also fails canWrite and gets bit
     * 1.
     */
    private long computeFlags(File path) {
        long flags = 0L;
        if (!path.canWrite()) {
            flags |= 1L;
        }
        if (path.isHidden()) {
            flags |= 2L;
        }
        return flags;
    }

    private boolean isReadOnly(Long attributes) {
        if (attributes == null) {
            return false;
        }

        return (attributes.longValue() & 1L) == 1L;
    }

    private boolean isHidden(Long attributes) {
        if (attributes == null) {
            return false;
        }

        return (attributes.longValue() & 2L) == 2L;
    }

    /**
     * Orders false before true: (false, true) gives -1, (true, false) gives 1, and equal flags
     * give 0.
     */
    private static int compareFlags(boolean hidden, boolean readonly) {
        if (!hidden) {
            if (!readonly) {
                return 0;
            }
            return -1;
        }
        if (!readonly) {
            return 1;
        }
        return 0;
    }

    @Override
    public String describeValue(@NotNull Object item) {
        if (item == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        return attributeCode((Entry) item);
    }

    @Override
    public int compareValues(@NotNull Object left, @NotNull Object right, boolean reverse) {
        if (left == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (right == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        return compareAttributes((Entry) left, (Entry) right, reverse);
    }
}
