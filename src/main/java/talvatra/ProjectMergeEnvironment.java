package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The merge environment of a project window: its stored merge and patch URL settings with the merge history, the merge source last chosen for the selection, and the window's compare and conflict solver services. */
public final class ProjectMergeEnvironment implements MergeEnvironment, DialogFactory, MergeMonitor, EventBus {

    @NotNull
    private final ProjectWindow window;
    @NotNull
    private final MenuSource menu;

    /** The menu is the project window's, whose commands the conflict solver windows offer. */
    public ProjectMergeEnvironment(@NotNull ProjectWindow window, @NotNull MenuSource menu) {
        this.window = window;
        this.menu = menu;
    }

    /** The stored URLs the merge dialogs offer. */
    @Override
    @NotNull
    public PatchSettings getSettings() {
        // Read from the settings store on each call, so every dialog gets the store's current
        // object.
        return window.projectFactory.getSettingsStore().getToolSettings().getPatchUrlsSettings();
    }

    /** The stored merge options and recent merge sources. */
    @Override
    @NotNull
    public MergeSettings getSettings2() {
        return window.projectFactory.getSettingsStore().getToolSettings().getMergeSettings();
    }

    /** The newest source recorded for a merge into the single selected item, or null when there is none. */
    @Override
    @Nullable
    public SelectedSource getSelectedSource() {
        ActionState state = window.getActionState();
        // The item list's single selection comes first; the node set is asked only when the list
        // has no single item.
        SelectionItem item = state.getItemList().getSingle();
        if (item == null) {
            item = state.getNodeSet().getSingle();
        }
        if (item == null) {
            return null;
        }
        // The first record is taken as the newest, so findRecords must return the newest record
        // first.
        List records = getSettings2().findRecords(item.getUrl());
        return records.isEmpty() ? null : (MergeRecord) records.get(0);
    }

    @Override
    public ConflictSolverServices getConflictSolverServices() {
        // A new services object is made on each call; getMergeOptions takes all its parts from one
        // instance.
        return new ProjectConflictSolverServices(window, menu);
    }

    @Override
    public CompareContext getCompareContext() {
        return window.getProjectTools();
    }

    /** Options of a plain merge view: no conflict markers are recognised and nothing is marked resolved. */
    @Override
    public MergeViewOptions getMergeOptions() {
        ConflictSolverServices services = getConflictSolverServices();
        ImageProvider images = services.getImages();
        // The same image provider fills both image parameters.
        return new MergeViewOptions(ConflictMarkerRules.DEFAULT, MarkResolvedCallback.NONE, services.getEnvironment(),
                services.getCompareSettings(), services.getEditorSettings(), services.getFontSettings(), images, images,
                services.getShortcuts());
    }
}
