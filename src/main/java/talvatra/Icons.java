/*
 * Loads the program's PNG icons from the classpath by name and hands them out as shared SWT images
 * and icon sheets. Every accessor goes through load, which keeps one Image per resource name on
 * the default display and reloads it only after it has been disposed. The IconSet accessors wrap a
 * cached sheet image in a tile cutter. Only stateIcons keeps its IconSet; the others build a new
 * one on each call, so their tiles are cut again per set. Both load and stateIcons lock on the
 * Icons class.
 */
package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/** The program's icons, loaded once from the talvatra/icons resources and shared. */
public final class Icons {

    /**
     * Resource names are taken as relative to this folder and get a .png suffix, so load("tag")
     * reads /talvatra/icons/tag.png.
     */
    private static final String FOLDER = "/talvatra/icons/";
    /**
     * Holds one image per resource name and is touched only inside the class-locked load, since a
     * HashMap is not safe for concurrent use. Entries are never removed, only replaced when found
     * disposed.
     */
    private static final Map<String, Image> cache = new HashMap<>();
    /**
     * Made on the first stateIcons call and kept; guarded by the same class lock.
     */
    private static IconSet stateIcons;

    /**
     * No instances: every member is static.
     */
    private Icons() {
    }

    /** The image of the named icon resource, loaded on first use and kept for the life of the display. */
    @NotNull
    static synchronized Image load(@NotNull String name) {
        // A disposed image is treated like a missing one, so a caller that disposes a returned
        // image makes the next call load a fresh one rather than hand back a dead handle.
        Image image = cache.get(name);
        if (image == null || image.isDisposed()) {
            try (InputStream in = Icons.class.getResourceAsStream(FOLDER + name + ".png")) {
                // getResourceAsStream returns null rather than throwing when the resource is
                // absent, so this check turns a misspelt name into an immediate error.
                if (in == null) {
                    throw new IllegalStateException("Missing icon resource " + name);
                }
                // The image is made for the default display, not the caller's, so the images
                // belong to the display Display.getDefault returns.
                image = new Image(Display.getDefault(), in);
            } catch (IOException e) {
                // Read failures are rethrown unchecked, so the accessors declare no exceptions;
                // the try block closes the stream either way.
                throw new IllegalStateException("Cannot read icon resource " + name, e);
            }
            // Cached only after a successful read; a failure leaves any old entry in place.
            cache.put(name, image);
        }
        return image;
    }

    /** The repository browser's node icons: 8 variants (rows) of 6 kinds of node (columns), 16 pixels each. */
    @NotNull
    public static IconSet getNodeIcons() {
        // A new IconSet on each call: the sheet image is shared through the cache, but tiles cut
        // by one set are not seen by another. Rows and columns come from the sheet's size divided
        // by 16, so a sheet 96 wide by 128 high gives 8 rows of 6.
        return new IconSet(load("nodeIcons"), 16);
    }

    /** The file status icons: 4 variants (rows) of the IconIndex2 kinds (columns), 16 pixels each. */
    @NotNull
    public static IconSet loadIconSheet() {
        // Like getNodeIcons, this builds a fresh set on each call over the cached sheet image.
        return new IconSet(load("statusIcons"), 16);
    }

    /** The directory state icons: plain, plain overlay, alternate and alternate overlay (rows) of the IconIndex states (columns), 16 pixels each; one set is shared, so each icon is cut once. */
    @NotNull
    public static synchronized IconSet stateIcons() {
        // The check and the assignment run under the class lock, so concurrent first calls still
        // make one set; load takes the same lock again, which Java allows.
        if (stateIcons == null) {
            stateIcons = new IconSet(load("stateIcons"), 16);
        }
        return stateIcons;
    }

    /** The small local/remote status overlays of a directory: a 3x3 grid (none, conflicted, modified), 8 pixels each. */
    @NotNull
    public static IconSet overlayGrid() {
        // Tiles are 8 pixels, so a 24 by 24 sheet yields the 3 by 3 grid.
        return new IconSet(load("overlayGrid"), 8);
    }

    /**
     * Each accessor below is a plain call to load with a fixed name, so it throws
     * IllegalStateException at first use if its PNG is absent or unreadable.
     */
    @NotNull
    public static Image allFilesIcon() {
        return load("allFiles");
    }

    /**
     * annotate and annotateIcon name the same resource and so return the same cached image; the
     * same holds for the other pairs below that load one name.
     */
    @NotNull
    public static Image annotate() {
        return load("annotate");
    }

    @NotNull
    public static Image annotateIcon() {
        return load("annotate");
    }

    @NotNull
    public static Image branch() {
        return load("branch");
    }

    @NotNull
    public static Image branchIcon() {
        return load("branch");
    }

    @NotNull
    public static Image bugtraqIcon() {
        return load("bugtraq");
    }

    @NotNull
    public static Image cleanupIcon() {
        return load("cleanup");
    }

    @NotNull
    public static Image clearIcon() {
        return load("clear");
    }

    @NotNull
    public static Image commitIcon() {
        return load("commit");
    }

    @NotNull
    public static Image commitOptionsIcon() {
        return load("commitOptions");
    }

    @NotNull
    public static Image commitSelectedIcon() {
        return load("commitSelected");
    }

    @NotNull
    public static Image compareIcon() {
        return load("compare");
    }

    @NotNull
    public static Image copiedBranch() {
        return load("copiedBranch");
    }

    @NotNull
    public static Image copiedTag() {
        return load("copiedTag");
    }

    @NotNull
    public static Image defaultIcon() {
        return load("default");
    }

    @NotNull
    public static Image deleteIcon() {
        return load("delete");
    }

    @NotNull
    public static Image disabledStrip() {
        return load("disabledStrip");
    }

    @NotNull
    public static Image editPropertiesIcon() {
        return load("editProperties");
    }

    @NotNull
    public static Image emptyIcon() {
        return load("empty");
    }

    @NotNull
    public static Image externalIcon() {
        return load("external");
    }

    @NotNull
    public static Image getAboutIcon() {
        return load("about");
    }

    @NotNull
    public static Image getBaseIcon() {
        return load("base");
    }

    @NotNull
    public static Image getCreateDirectory() {
        return load("createDirectory");
    }

    @NotNull
    public static Image getDialogIcon() {
        return load("dialog");
    }

    /**
     * Loads mergeDialog, a different resource from the one mergeIcon loads.
     */
    @NotNull
    public static Image getMergeIcon() {
        return load("mergeDialog");
    }

    @NotNull
    public static Image getPurchaseIcon() {
        return load("purchase");
    }

    @NotNull
    public static Image getSelectedIcon() {
        return load("selected");
    }

    @NotNull
    public static Image ignoredFilesIcon() {
        return load("ignoredFiles");
    }

    @NotNull
    public static Image lockIcon() {
        return load("lock");
    }

    @NotNull
    public static Image log() {
        return load("log");
    }

    @NotNull
    public static Image logIcon() {
        return load("log");
    }

    @NotNull
    public static Image mainIcon() {
        return load("main");
    }

    @NotNull
    public static Image markAllAsKnownIcon() {
        return load("markAllAsKnown");
    }

    @NotNull
    public static Image markResolvedIcon() {
        return load("markResolved");
    }

    @NotNull
    public static Image mergeIcon() {
        return load("merge");
    }

    @NotNull
    public static Image missingFilesIcon() {
        return load("missingFiles");
    }

    @NotNull
    public static Image modified() {
        return load("modified");
    }

    @NotNull
    public static Image modifiedFilesIcon() {
        return load("modifiedFiles");
    }

    @NotNull
    public static Image moveIcon() {
        return load("move");
    }

    @NotNull
    public static Image newDirectory() {
        return load("newDirectory");
    }

    @NotNull
    public static Image normalStrip() {
        return load("normalStrip");
    }

    @NotNull
    public static Image pathIcon() {
        return load("path");
    }

    @NotNull
    public static Image propertyIcon() {
        return load("property");
    }

    /**
     * Reads the viewRecursively resource, the same image viewRecursively returns.
     */
    @NotNull
    public static Image recursive() {
        return load("viewRecursively");
    }

    @NotNull
    public static Image refresh() {
        return load("refresh");
    }

    @NotNull
    public static Image refreshIcon() {
        return load("refresh");
    }

    @NotNull
    public static Image removeIcon() {
        return load("remove");
    }

    @NotNull
    public static Image resolveIcon() {
        return load("resolve");
    }

    @NotNull
    public static Image reviewIcon() {
        return load("review");
    }

    @NotNull
    public static Image revisionGraph() {
        return load("revisionGraph");
    }

    @NotNull
    public static Image revisionGraphIcon() {
        return load("revisionGraph");
    }

    @NotNull
    public static Image rollback() {
        return load("rollback");
    }

    @NotNull
    public static Image rowImage() {
        return load("rowImage");
    }

    @NotNull
    public static Image running() {
        return load("running");
    }

    @NotNull
    public static Image saveFileAs() {
        return load("saveFileAs");
    }

    @NotNull
    public static Image saveFileAsIcon() {
        return load("saveFileAs");
    }

    @NotNull
    public static Image showChanges() {
        return load("showChanges");
    }

    @NotNull
    public static Image showChangesIcon() {
        return load("showChanges");
    }

    @NotNull
    public static Image showIcon() {
        return load("show");
    }

    @NotNull
    public static Image stop() {
        return load("stop");
    }

    @NotNull
    public static Image stopIcon() {
        return load("stop");
    }

    @NotNull
    public static Image summaryIcon() {
        return load("summary");
    }

    @NotNull
    public static Image switchedIcon() {
        return load("switched");
    }

    @NotNull
    public static Image tag() {
        return load("tag");
    }

    @NotNull
    public static Image tagIcon() {
        return load("tag");
    }

    @NotNull
    public static Image textIcon() {
        return load("text");
    }

    /**
     * Both transaction accessors read the plural transactions resource.
     */
    @NotNull
    public static Image transactionIcon() {
        return load("transactions");
    }

    @NotNull
    public static Image transactionsIcon() {
        return load("transactions");
    }

    @NotNull
    public static Image treeConflictIcon() {
        return load("treeConflict");
    }

    @NotNull
    public static Image unchangedFilesIcon() {
        return load("unchangedFiles");
    }

    @NotNull
    public static Image unversionedFilesIcon() {
        return load("unversionedFiles");
    }

    @NotNull
    public static Image updateIcon() {
        return load("update");
    }

    @NotNull
    public static Image urlIcon() {
        return load("url");
    }

    @NotNull
    public static Image viewRecursively() {
        return load("viewRecursively");
    }

    @NotNull
    public static Image whitespace() {
        return load("whitespace");
    }
}
