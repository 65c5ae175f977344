/*
 * Applies only when exactly two items are selected and each item's location is a regular file on
 * disk. It then reads both files into compare sides and starts one file compare task, titled with
 * both display names. Node selections are not handled: performOnNodes throws.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** Compares the two selected local files with each other in the file compare window. */
public final class CompareTwoFilesAction extends ContextAction {
    @NotNull
    private final CompareContext compareContext;
    @NotNull
    private final OptionSet2 frame;

    public CompareTwoFilesAction(@NotNull ActionState state, @NotNull ActionContext context, @NotNull CompareContext compareContext, @NotNull OptionSet2 frame) {
        super(state, context);
        this.compareContext = compareContext;
        this.frame = frame;
        initialize();
    }

    @Override
    protected boolean isApplicable(ItemList items, NodeSet nodes) {
        // The size check comes first, so the casts and the get(0)/get(1) calls below always have
        // two entries to work on.
        if (items.size() != 2) {
            return false;
        }
        for (Object item : items.getItems()) {
            if (!((Entry) item).getLocation().getFile().isFile()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void performOnItems(ActionState state, ItemList items) {
        // The selection order decides the sides: the first item becomes the left side, the second
        // the right, and the task title reads "left - right".
        final RepositoryLocation left = ((Entry) items.getItems().get(0)).getLocation();
        final RepositoryLocation right = ((Entry) items.getItems().get(1)).getLocation();
        CompareFileTask.start(left.getDisplayName() + " - " + right.getDisplayName(), side(left), side(right), compareContext, frame);
    }

    @Override
    protected void performOnNodes(ActionState state, NodeSet nodes) {
        throw new FrameException();
    }

    @NotNull
    private CompareSide side(@NotNull RepositoryLocation location) {
        // Each file's content is read once and shared by the compare side and the editor made for
        // it.
        final FileContent content = FileContent.read(location.getFile());
        return new CompareSide(location.getDisplayName(), content, compareContext.getEditorFactory().create(content), null, null, location.getPathString());
    }
}
