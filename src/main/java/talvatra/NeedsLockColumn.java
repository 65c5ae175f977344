/*
 * Shows an entry's lock state together with whether it carries the svn:needs-lock property, as an
 * icon, as text and as a sort order. storeProperty turns an incoming svn:needs-lock property into
 * a Boolean in the store, hasNeedsLock reads it back, and setNeedsLock writes it into a
 * selection's properties. The lock state comes from EntryLockState.of, which createLockIcon,
 * appendLockText and compareLockStatus each consult. The Object overrides cast to Entry and
 * delegate to those three methods.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NeedsLockColumn extends AbstractLabelRenderer implements KindProvider {
    /**
     * Holds the lock column title, which the constructor passes to the superclass.
     */
    private static final String lockProperty = ColumnTitles.lockTitle();

    /**
     * Only Boolean.TRUE counts; a missing key or any other value reads as false.
     */
    public static boolean hasNeedsLock(PropertyMap properties) {
        return Boolean.TRUE.equals(properties.get("svn:needs-lock"));
    }

    /**
     * Same test, except that a null store also gives false.
     */
    public static boolean hasNeedsLock(@Nullable PropertyStore properties) {
        return properties != null && Boolean.TRUE.equals(properties.get("svn:needs-lock"));
    }

    public static void setNeedsLock(boolean locked, @NotNull SelectionModel selection) {
        if (selection == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        // Stores the value under "svn:needs-lock", the key the readers use.
        selection.getProperties().put("svn:needs-lock", locked);
    }

    public NeedsLockColumn() {
        super(lockProperty);
    }

    public CellValue createLockIcon(@NotNull Entry entry) {
        if (entry == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        // All four images come from the file column of the icon sheet, one per row.
        StatusIcons icon = StatusIcons.fileIcon;
        Image image;
        EntryLockState status = EntryLockState.of(entry);
        // Locked uses the third image. Unlocked uses the second with needs-lock and the first
        // without. Any other state gets the fourth.
        if (status == EntryLockState.locked) {
            image = icon.getThirdImage();
        } else if (status == EntryLockState.unlocked) {
            if (hasNeedsLock(entry.getProperties())) {
                image = icon.getSecondImage();
            } else {
                image = icon.getFirstImage();
            }
        } else {
            image = icon.getFourthImage();
        }

        ImageValue imageValue = new ImageValue(image);
        ImageCell cell = ImageCell.of(imageValue, 1, 1);
        cell.getContent().setValue(imageValue);
        return cell;
    }

    public int compareLockStatus(@NotNull Entry entry1, @NotNull Entry entry2, boolean reversed) {
        if (entry1 == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (entry2 == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        // Lock-state sort order decides first and needs-lock only breaks ties. applyOrder then
        // reverses the combined result for descending sorts.
        int order = Comparisons.compare(EntryLockState.of(entry1).getSortOrder(), EntryLockState.of(entry2).getSortOrder());
        if (order == 0) {
            order = Comparisons.compare(hasNeedsLock(entry1.getProperties()), hasNeedsLock(entry2.getProperties()));
        }
        return Comparisons.applyOrder(order, reversed);
    }

    @Override
    @NotNull
    public ColumnKind getKind() {
        ColumnKind kind = ColumnKind.properties;
        if (kind == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return kind;
    }

    @Override
    public boolean storeAttributes(PropertyStore store, RemoteStatus2 remoteStatus) {
        return false;
    }

    @Override
    public boolean storeProperty(PropertyStore store, PropertyValue propertyValue) {
        // Other property keys are not handled and return false.
        if (!"svn:needs-lock".equals(propertyValue.getKey())) {
            return false;
        }
        // Records presence, not content: any non-null data stores true, and null data stores
        // false.
        store.put("svn:needs-lock", Boolean.valueOf(propertyValue.getData() != null));
        return true;
    }

    protected void appendLockText(@NotNull Entry entry, @NotNull ProgressSink2 sink) {
        if (entry == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (sink == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        // Yields the state label alone, or the label plus " (needs-lock)" with the suffix in HINT
        // style when the property is set.
        sink.append(EntryLockState.of(entry).getLabel());
        if (hasNeedsLock(entry.getProperties())) {
            sink.append(" ");
            sink.append("(needs-lock)", MessageType.HINT);
        }
    }

    @Override
    public CellValue createLockIconFor(@NotNull Object item) {
        if (item == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        return createLockIcon((Entry) item);
    }

    @Override
    protected void appendLockTextFor(@NotNull Object item, @NotNull ProgressSink2 sink) {
        if (item == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (sink == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        appendLockText((Entry) item, sink);
    }

    @Override
    public int compareValues(@NotNull Object left, @NotNull Object right, boolean reversed) {
        if (left == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (right == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        return compareLockStatus((Entry) left, (Entry) right, reversed);
    }
}
