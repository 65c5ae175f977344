package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Shows all paths the one selected revision changed in the log window's changes tree, rooted at the URL that covers every one of them. */
final class ViewRecursiveAction extends ActionBase {
    private final AbstractLogFrame frame;

    ViewRecursiveAction(@NotNull AbstractLogFrame frame, @NotNull CommandSelection selection) {
        super(selection);
        this.frame = frame;
        // Called last, once the frame is assigned.
        initialize();
    }

    @Override
    protected boolean isApplicable(Object context) {
        // perform reads the selection with the same filter and casts its first entry to
        // RevisionItem, relying on the single entry checked here.
        return ((CommandSelection) context).listEntriesFiltered(true, true, false).size() == 1;
    }

    @Override
    protected void perform(Object context) {
        List entries = ((CommandSelection) context).listEntriesFiltered(true, true, false);
        RevisionItem entry = (RevisionItem) entries.get(0);
        frame.getLogView().setSelection(entry, frame.selectionToRevision(entry));
    }
}
