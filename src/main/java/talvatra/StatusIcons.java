/*
 * Caches the four image variants for each file status and looks them up by status. Each instance
 * reads rows 0 to 3 of one icon-sheet column, numbered by IconIndex2. When given a Sets value, an
 * instance also registers itself in a shared map that forStatus queries. All instances are created
 * while the class initializes, so the map is complete before any caller can query it.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.Nullable;

public final class StatusIcons {
    /**
     * Loaded once for the class and shared by every instance's images.
     */
    private static final IconSet iconSheet = Icons.loadIconSheet();
    /**
     * Maps each Sets value to its instance. It must be declared above defaultIcon, because static
     * fields initialize in source order and the constructor writes here.
     */
    private static final Map byStatus = new HashMap();

    /**
     * Created in field order before the static block runs, so it is already registered under
     * Sets.normal.
     */
    public static final StatusIcons defaultIcon = new StatusIcons(IconIndex2.normal, Sets.normal);
    public static final StatusIcons modifiedIcon;
    public static final StatusIcons conflictedIcon;
    public static final StatusIcons addedIcon;
    public static final StatusIcons unversionedIcon;
    public static final StatusIcons ignoredIcon;
    public static final StatusIcons missingIcon;
    public static final StatusIcons deletedIcon;
    public static final StatusIcons replacedIcon;
    public static final StatusIcons lockedIcon;
    public static final StatusIcons fileIcon;
    public static final StatusIcons directoryIcon;
    public static final StatusIcons externalIcon;
    public static final StatusIcons copiedIcon;
    public static final StatusIcons treeConflictIcon;
    public static final StatusIcons obstructedIcon;
    public static final StatusIcons switchedIcon;
    private final Image firstImage;
    private final Image secondImage;
    private final Image thirdImage;
    private final Image fourthImage;
    private final CellValue imageDescriptor;

    static {
        // Instances without a field only register themselves for their status.
        new StatusIcons(IconIndex2.other, Sets.other);
        modifiedIcon = new StatusIcons(IconIndex2.modified, Sets.modified);
        conflictedIcon = new StatusIcons(IconIndex2.conflicted, Sets.conflicted);
        addedIcon = new StatusIcons(IconIndex2.added, Sets.added);
        // Shares the added column but registers no status, so forStatus never returns it and
        // Sets.added stays with addedIcon.
        unversionedIcon = new StatusIcons(IconIndex2.added, null);
        ignoredIcon = new StatusIcons(IconIndex2.ignored, null);
        missingIcon = new StatusIcons(IconIndex2.missing, null);
        deletedIcon = new StatusIcons(IconIndex2.deleted, Sets.deleted);
        replacedIcon = new StatusIcons(IconIndex2.replaced, Sets.replaced);
        lockedIcon = new StatusIcons(IconIndex2.locked, Sets.locked);
        fileIcon = new StatusIcons(IconIndex2.file, Sets.file);
        new StatusIcons(IconIndex2.systemFile, Sets.systemFile);
        directoryIcon = new StatusIcons(IconIndex2.directory, Sets.directory);
        externalIcon = new StatusIcons(IconIndex2.external, Sets.external);
        new StatusIcons(IconIndex2.localChanges, Sets.localChanges);
        new StatusIcons(IconIndex2.remoteChanges, Sets.remoteChanges);
        copiedIcon = new StatusIcons(IconIndex2.copied, Sets.copied);
        treeConflictIcon = new StatusIcons(IconIndex2.treeConflict, Sets.treeConflict);
        obstructedIcon = new StatusIcons(IconIndex2.obstructed, Sets.obstructed);
        new StatusIcons(IconIndex2.user, Sets.user);
        switchedIcon = new StatusIcons(IconIndex2.switched, Sets.switched);
    }

    /**
     * Returns null for a status that no instance registered.
     */
    public static StatusIcons forStatus(Sets status) {
        return (StatusIcons) byStatus.get(status);
    }

    private StatusIcons(int iconIndex, @Nullable Sets associatedStatus) {
        firstImage = iconSheet.getImage(0, iconIndex);
        secondImage = iconSheet.getImage(1, iconIndex);
        thirdImage = iconSheet.getImage(2, iconIndex);
        fourthImage = iconSheet.getImage(3, iconIndex);

        if (associatedStatus != null) {
            // Each status may be registered only once; a second instance for the same Sets value
            // fails class initialization.
            Preconditions.checkState(byStatus.get(associatedStatus) == null);
            byStatus.put(associatedStatus, this);
        }

        // The descriptor wraps the first image, the same one getFirstImage returns.
        imageDescriptor = new ImageValue(firstImage);
    }

    public Image getFirstImage() {
        return firstImage;
    }

    public CellValue getImageDescriptor() {
        return imageDescriptor;
    }

    public Image getSecondImage() {
        return secondImage;
    }

    public Image getThirdImage() {
        return thirdImage;
    }

    public Image getFourthImage() {
        return fourthImage;
    }
}
