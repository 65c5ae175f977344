/*
 * Holds the icon set for each directory state and a registry from DirectoryState to its instance.
 * Each constructor call loads four images from one column of the state icon sheet, rows 0 to 3,
 * wraps each in a prebuilt CellValue, and registers itself under its state, refusing a second
 * instance for the same state. The static block creates the remaining instances at class load,
 * some kept only in the registry and reachable through forState; UNSCANNED has no state and is
 * never registered.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.Nullable;

public final class DirectoryStateIcon {
    /**
     * Declared before NORMAL so the map exists when NORMAL's constructor registers itself; static
     * initializers run in textual order.
     */
    private static final Map byState = new HashMap();
    public static final DirectoryStateIcon NORMAL = new DirectoryStateIcon("normal", IconIndex.NORMAL, DirectoryState.UNCHANGED);
    public static final DirectoryStateIcon CONFLICT;
    public static final DirectoryStateIcon MISSING;
    public static final DirectoryStateIcon UNVERSIONED;
    public static final DirectoryStateIcon MODIFIED;
    public static final DirectoryStateIcon ADDED;
    public static final DirectoryStateIcon REMOVED;
    public static final DirectoryStateIcon REPLACED;
    public static final DirectoryStateIcon COPIED;
    public static final DirectoryStateIcon MOVED;
    public static final DirectoryStateIcon UNSCANNED;
    public static final DirectoryStateIcon REMOTE;
    public static final DirectoryStateIcon OBSTRUCTED;
    private final Image plainIcon;
    private final Image plainOverlayIcon;
    private final Image altIcon;
    private final Image altOverlayIcon;
    private final CellValue plainIcons;
    private final CellValue overlayIcons;
    private final CellValue altIcons;
    private final CellValue altOverlayIcons;
    private final String label;

    public static DirectoryStateIcon forState(DirectoryState state) {
        // Returns null for any state with no registered instance.
        return (DirectoryStateIcon)byState.get(state);
    }

    private DirectoryStateIcon(String label, int base, @Nullable DirectoryState state) {
        this.label = label;
        // Rows 0 to 3 are the plain, overlay, alternate and alternate overlay images of column
        // base.
        this.plainIcon = Icons.stateIcons().getImage(0, base);
        this.plainOverlayIcon = Icons.stateIcons().getImage(1, base);
        this.altIcon = Icons.stateIcons().getImage(2, base);
        this.altOverlayIcon = Icons.stateIcons().getImage(3, base);
        this.plainIcons = new ImageCellValue(this.plainIcon);
        this.overlayIcons = new ImageCellValue(this.plainOverlayIcon);
        this.altIcons = new ImageCellValue(this.altIcon);
        this.altOverlayIcons = new ImageCellValue(this.altOverlayIcon);
        if (state != null) {
            // A second instance for an already registered state fails this check.
            Preconditions.check(byState.get(state) == null);
            byState.put(state, this);
        }

    }

    @Override
    public String toString() {
        return this.label;
    }

    public CellValue getIcon(boolean overlay) {
        return this.getIcon(overlay, false);
    }

    /**
     * Returns a wrapper built once in the constructor, so repeated calls give the same object;
     * remote picks the alternate pair and overlay the overlay image within it.
     */
    public CellValue getIcon(boolean overlay, boolean remote) {
        if (remote) {
            return overlay ? this.altOverlayIcons : this.altIcons;
        } else {
            return overlay ? this.overlayIcons : this.plainIcons;
        }
    }

    @Deprecated
    public Image getImage(boolean overlay) {
        return this.getImage(overlay, false);
    }

    @Deprecated
    public Image getImage(boolean overlay, boolean remote) {
        if (remote) {
            return overlay ? this.altOverlayIcon : this.altIcon;
        } else {
            return overlay ? this.plainOverlayIcon : this.plainIcon;
        }
    }

    static {
        // Ignored, nested-root and auxiliary share the IGNORED column, so they show the same
        // images while keeping distinct labels.
        new DirectoryStateIcon("ignored", IconIndex.IGNORED, DirectoryState.IGNORED);
        new DirectoryStateIcon("nested-root", IconIndex.IGNORED, DirectoryState.NESTED_ROOT);
        new DirectoryStateIcon("auxiliary", IconIndex.IGNORED, DirectoryState.AUXILIARY);
        CONFLICT = new DirectoryStateIcon("conflict", IconIndex.CONFLICT, DirectoryState.CONFLICT);
        MISSING = new DirectoryStateIcon("missing", IconIndex.MISSING, DirectoryState.MISSING);
        UNVERSIONED = new DirectoryStateIcon("unversioned", IconIndex.UNVERSIONED, DirectoryState.UNVERSIONED);
        MODIFIED = new DirectoryStateIcon("modified", IconIndex.MODIFIED, DirectoryState.MODIFIED);
        ADDED = new DirectoryStateIcon("added", IconIndex.ADDED, DirectoryState.ADDED);
        REMOVED = new DirectoryStateIcon("removed", IconIndex.REMOVED, DirectoryState.REMOVED);
        REPLACED = new DirectoryStateIcon("replaced", IconIndex.REPLACED, DirectoryState.REPLACED);
        COPIED = new DirectoryStateIcon("copied", IconIndex.COPIED, DirectoryState.COPIED);
        MOVED = new DirectoryStateIcon("moved", IconIndex.MOVED, DirectoryState.MOVED);
        new DirectoryStateIcon("historyScheduled", IconIndex.HISTORY_SCHEDULED, DirectoryState.HISTORY_SCHEDULED);
        new DirectoryStateIcon("historyScheduledModified", IconIndex.HISTORY_SCHEDULED_MODIFIED, DirectoryState.HISTORY_SCHEDULED_MODIFIED);
        OBSTRUCTED = new DirectoryStateIcon("obstructed", IconIndex.OBSTRUCTED, DirectoryState.OBSTRUCTED);
        new DirectoryStateIcon("incomplete", IconIndex.INCOMPLETE, DirectoryState.INCOMPLETE);
        REMOTE = new DirectoryStateIcon("remote", IconIndex.REMOTE, DirectoryState.REMOTE);
        // Passing a null state leaves UNSCANNED out of the registry, so forState never returns it.
        UNSCANNED = new DirectoryStateIcon("unscanned", IconIndex.UNSCANNED, null);
    }
}
