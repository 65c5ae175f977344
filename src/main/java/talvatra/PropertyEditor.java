/*
 * A commit window page that lists every item of the current commit request. It opens the property
 * dialog of the chosen item through the background queue. The items list and the SWT list widget
 * are kept in the same order, so a selected row index is also the index of its CommittableItem.
 * The page never takes part in the commit itself. It only refills or clears its list when the
 * request changes or the commit finishes.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * The properties page of the commit window: it lists the items of the commit and opens the
 * property dialog of the chosen one, with its SVN properties before and after the local changes.
 */
final class PropertyEditor implements CommitPanelPart {
    private final CommitSessionApi session;
    private final ChangeNotifier executor;
    private final WorkingCopyHolder workingCopy;
    private final WindowFactoryApi windows;
    private final DialogDisplayer displayer;
    /**
     * CommittableItem objects, in the same order as the rows of itemList.
     */
    private final List items = new ArrayList();
    private Composite control;
    private org.eclipse.swt.widgets.List itemList;
    private Button showButton;

    PropertyEditor(@NotNull CommitContext commitContext, @NotNull CommitSessionApi session, @NotNull ChangeNotifier executor,
                   @NotNull WorkingCopyHolder workingCopy, @NotNull WindowFactoryApi windows, @NotNull OptionSet2 options,
                   @NotNull ProgressSink clock, @NotNull DialogDisplayer displayer) {
        this.session = session;
        this.executor = executor;
        this.workingCopy = workingCopy;
        this.windows = windows;
        this.displayer = displayer;
    }

    @Override
    @NotNull
    public String getTitle() {
        return Localizer.localize("Properties");
    }

    @Override
    public String getDescription() {
        return Localizer.localize("The SVN properties of the items to commit.");
    }

    @Override
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        control = new Composite(parent, SWT.NONE);
        control.setLayout(new GridLayout(1, false));
        itemList = new org.eclipse.swt.widgets.List(control, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        itemList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // The button is enabled only while a row is selected; a default selection, such as a
        // double-click, opens the dialog directly.
        itemList.addListener(SWT.Selection, event -> showButton.setEnabled(itemList.getSelectionIndex() >= 0));
        itemList.addListener(SWT.DefaultSelection, event -> showProperties());
        showButton = new Button(control, SWT.PUSH);
        showButton.setText(Localizer.localize("Show Properties\u2026"));
        showButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        showButton.addListener(SWT.Selection, event -> showProperties());
        // Shows any items that setRequest stored before the widgets existed.
        fillList();
        return control;
    }

    @Override
    public Control getControl() {
        return control;
    }

    /** The items come with each request, so the project adds nothing. */
    @Override
    public void setProject(@NotNull Project project) {
    }

    /** The page only shows properties; the commit never waits for it. */
    @Override
    public boolean canHandle(@NotNull ActionRequest request) {
        return false;
    }

    @Override
    public void execute(@NotNull ActionRequest request, @NotNull Runnable action) {
        // The commit action runs at once, since the page has nothing to finish first.
        action.run();
    }

    /** The property dialog writes its changes itself, so nothing is left to store. */
    @Override
    public void save() {
    }

    /** Lists the items of every view state of the request. */
    @Override
    public void setRequest(@NotNull ActionRequest request) {
        // Items from all view states are appended in order; an item that appears in two states
        // appears twice.
        items.clear();
        for (Iterator states = request.getViewStates().iterator(); states.hasNext(); ) {
            ViewState state = (ViewState) states.next();
            for (Iterator iterator = state.getItems().iterator(); iterator.hasNext(); ) {
                items.add(iterator.next());
            }
        }
        fillList();
    }

    @Override
    public void dispose() {
        items.clear();
        if (control != null && !control.isDisposed()) {
            control.dispose();
        }
    }

    @Override
    public void finish(boolean committed) {
        // Cleared whatever the outcome of the commit, so the next request starts from an empty
        // list.
        items.clear();
        fillList();
    }

    private void fillList() {
        // This can be called before createControl or after dispose, and it does nothing then;
        // items stays filled and is shown once the list exists.
        if (itemList == null || itemList.isDisposed()) {
            return;
        }
        itemList.removeAll();
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            itemList.add(((CommittableItem) iterator.next()).getPath().getPathString());
        }
        // removeAll drops the selection, so the button is disabled to match.
        showButton.setEnabled(false);
    }

    /** Opens, in the background queue, the property dialog of the chosen item. */
    private void showProperties() {
        int index = itemList.getSelectionIndex();
        // The selection index is -1 when no row is selected; the upper bound guards against a row
        // with no matching item.
        if (index < 0 || index >= items.size()) {
            return;
        }
        RepositoryLocation target = ((CommittableItem) items.get(index)).getPath().getTarget();
        // The revision is read at the moment of the request, so the dialog uses the working copy's
        // current state.
        ItemRevision revision = workingCopy.getRevision();
        executor.enqueue(TaskExecutor.create(new ShowPropertiesAction(target, displayer, revision, session, windows), revision, displayer));
    }
}
