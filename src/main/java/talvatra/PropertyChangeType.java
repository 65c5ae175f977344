/*
 * Classifies a property change as unchanged, removed, modified or added by comparing its current
 * bytes with its base bytes. Each constant carries an icon key for display and an ordinal that
 * other columns sort by.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public final class PropertyChangeType extends BaseEnum {

    @Nullable
    public static PropertyChangeType of(PropertyChange status) {
        if (status == null)
            return null;

        final byte[] remote = status.getData();
        final byte[] local = status.getBaseData();

        if (remote == null) {
            Preconditions.assertNotNull(local);
            return REMOVED;
        }
        if (local == null)
            return ADDED;
        if (!Comparisons.areEqual(local, remote))
            return MODIFIED;
        return UNCHANGED;
    }

    private PropertyChangeType(String name, @Nullable TextStyle iconKey) {
        super(name);
        this.iconKey = iconKey;
        // Ordinals follow declaration order: UNCHANGED 0, REMOVED 1, MODIFIED 2, ADDED 3.
        ordinal = counter++;
    }

    @Nullable
    public TextStyle getIconKey() {
        return iconKey;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public static final PropertyChangeType UNCHANGED =
            new PropertyChangeType("Unchanged", null);

    public static final PropertyChangeType REMOVED =
            new PropertyChangeType("Removed", MessageType.DELETED);

    public static final PropertyChangeType MODIFIED =
            new PropertyChangeType("Modified", MessageType.MODIFIED);

    public static final PropertyChangeType ADDED =
            new PropertyChangeType("Added", MessageType.ADDED);

    /**
     * counter has no initializer, so it starts at 0 and is not reset after the constants above
     * take their ordinals.
     */
    private static int counter;

    private final TextStyle iconKey;
    private final int ordinal;
}
