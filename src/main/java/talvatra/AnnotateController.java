package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

/** Drives an annotated view once its window exists: gives the view the origins of the chosen revision, lets the revision selector move between blocks, and offers on the text's pop-up menu to annotate the file again as of the revision of the line at the caret, or to show the file's history there. While the dialog's queue is busy the menu's commands are off. */
final class AnnotateController {
    private final AnnotateDialog dialog;
    private final LogContext context;
    private final AnnotateTarget target;
    private final RepositoryAccess repositoryAccess;
    private final AnnotationViewModel model;
    private final AnnotationView view;
    private final RevisionSelector selector;
    private final DialogDisplayer displayer;
    private final HistoryListener historyListener;
    private Menu menu;
    private MenuItem annotateItem;
    private MenuItem historyItem;
    private boolean busy;

    AnnotateController(@NotNull AnnotateDialog dialog, @NotNull LogContext context, @NotNull Frame window, @NotNull AnnotateTarget target,
            @NotNull RepositoryAccess repositoryAccess, @NotNull AnnotationViewModel model, @NotNull AnnotationView view,
            @NotNull RevisionSelector selector, @NotNull DialogDisplayer displayer, @NotNull HistoryListener historyListener) {
        this.dialog = dialog;
        this.context = context;
        this.target = target;
        this.repositoryAccess = repositoryAccess;
        this.model = model;
        this.view = view;
        this.selector = selector;
        this.displayer = displayer;
        this.historyListener = historyListener;
    }

    public void init() {
        model.refresh();
        selector.setView(view);

        StyledText text = view.getTextViewer();
        // The items' texts and enabled state are set in updateMenu on each Show, not here.
        menu = new Menu(text);
        annotateItem = new MenuItem(menu, SWT.PUSH);
        annotateItem.addListener(SWT.Selection, event -> annotateSelected());
        historyItem = new MenuItem(menu, SWT.PUSH);
        historyItem.addListener(SWT.Selection, event -> showHistoryOfSelected());
        // The labels name the caret line's revision, which can change between openings.
        menu.addListener(SWT.Show, event -> updateMenu());
        text.setMenu(menu);
    }

    public void onOpened(@NotNull Frame window) {
        view.getTextViewer().setFocus();
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
        // The menu exists only after init, and setBusy may come before init or after dispose.
        if (menu != null && !menu.isDisposed()) {
            updateMenu();
        }
    }

    public void dispose() {
        // Runs even if init never did; the menu is disposed only if it was made.
        selector.setView(null);
        selector.detach();
        if (menu != null && !menu.isDisposed()) {
            menu.dispose();
        }
    }

    private void updateMenu() {
        RevisionEntry revision = (RevisionEntry) model.getSelection();
        // A missing revision or one without a URL disables both items and leaves them without a
        // label; otherwise revision 42 gives e.g. "Annotate r42".
        boolean known = revision != null && !revision.isMissing() && revision.getRepositoryUrl() != null;
        String label = known ? "r" + revision.getRevisionNumber() : "";
        annotateItem.setText(Localizer.localize("Annotate") + (known ? " " + label : ""));
        historyItem.setText(Localizer.localize("Show History") + (known ? " " + label : ""));
        annotateItem.setEnabled(known && !busy);
        historyItem.setEnabled(known && !busy);
    }

    /** Annotates the file as it was at the selected line's revision; the result opens another annotated view. */
    private void annotateSelected() {
        RevisionedItem item = selectedItem();
        // busy is checked again here, not only through the disabled item.
        if (item == null || busy) {
            return;
        }
        // The new annotation reuses this target's resolver, force and merge options.
        dialog.getRunnableQueue().post(new AnnotateTask(item, target.getResolver(), target.isForce(), target.isIncludeMerged(),
                repositoryAccess, context, displayer));
    }

    private void showHistoryOfSelected() {
        RevisionedItem item = selectedItem();
        // Unlike annotateSelected, this does not check busy; only the disabled item keeps it from
        // running.
        if (item != null) {
            historyListener.showHistory(item);
        }
    }

    /** The file at the revision of the line at the caret, or null when that revision is unknown. */
    private RevisionedItem selectedItem() {
        RevisionEntry revision = (RevisionEntry) model.getSelection();
        // The same test as in updateMenu; the two must stay in step so that an enabled item always
        // finds its revision.
        if (revision == null || revision.isMissing() || revision.getRepositoryUrl() == null) {
            return null;
        }
        return RevisionedItem.create(revision.getRepositoryUrl(), revision.findRevisionNumber());
    }
}
