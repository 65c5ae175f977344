/*
 * Keeps an ordered list of commit groups and one shared CommitFilesPanel that shows whichever
 * group is current. setItems fills the models and the group widget, and a selection in the widget
 * picks the model at the same index. setModel hands that model to the panel, and refresh asks the
 * panel to show it again. The widget and the models stay matched only through their indexes, so
 * the widget's rows are added in the models' order.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * The commit view for several commit groups (one per repository): a list of the groups above the
 * panel that shows the group chosen in it.
 */
final class MultiFileCommitPanel implements CompareView {
    private final CommitFilesPanel panel;
    /**
     * The groups in the order setItems received them; index i here is row i of groupList.
     */
    private final List models = new ArrayList();
    /**
     * The group last passed to setModel; it stays null until setItems or a selection sets it,
     * which refresh checks.
     */
    private CompareResultModel shown;
    private Composite control;
    private org.eclipse.swt.widgets.List groupList;

    public MultiFileCommitPanel(final CommitContext commitContext, final ChangeNotifier notifier, final CommitSessionApi changes,
                                final DiffModel diffModel, final CompareContext settings, final RepositoryContext3 repositoryContext,
                                final WindowFactoryApi cache, final OptionSet2 compareFeatureListener,
                                final DialogDisplayer displayStrategy) {
        this.panel = new CommitFilesPanel(commitContext, notifier, changes, diffModel, settings, repositoryContext, cache,
            compareFeatureListener, displayStrategy);
    }

    @Override
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        control = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        control.setLayout(layout);
        groupList = new org.eclipse.swt.widgets.List(control, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
        GridData listData = new GridData(SWT.FILL, SWT.TOP, true, false);
        // Sixty pixels tall and not grabbing vertical space, so the panel below takes the rest of
        // the height.
        listData.heightHint = 60;
        groupList.setLayoutData(listData);
        groupList.addListener(SWT.Selection, event -> {
            int index = groupList.getSelectionIndex();
            // getSelectionIndex gives -1 when no row is selected; the upper bound also skips a row
            // with no model behind it.
            if (index >= 0 && index < models.size()) {
                setModel((CompareResultModel) models.get(index));
                // A choice in the list also refreshes, so the panel shows the newly picked group
                // at once; setItems does not refresh.
                refresh();
            }
        });
        Control panelControl = panel.createControl(control);
        panelControl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        return control;
    }

    @Override
    @NotNull
    public Control getControl() {
        return control;
    }

    @Override
    public void refresh() {
        // Before any group is set there is nothing to show.
        if (shown == null) {
            return;
        }
        panel.showSelection(shown);
    }

    /** Takes the groups, each a CompareResultModel, and shows the first. */
    @Override
    public void setItems(final List items) {
        // An empty list would leave no group to show first, so it is refused before the old groups
        // are cleared.
        Preconditions.check(!items.isEmpty());
        models.clear();
        models.addAll(items);
        // The widget exists only once createControl has run and until it is disposed; the models
        // are replaced either way.
        if (groupList != null && !groupList.isDisposed()) {
            groupList.removeAll();
            for (Iterator iterator = models.iterator(); iterator.hasNext(); ) {
                groupList.add(labelOf((CompareResultModel) iterator.next()));
            }
            // Keeps the widget's selection on the group that setModel below shows.
            groupList.select(0);
        }
        setModel((CompareResultModel) models.get(0));
    }

    /**
     * Joins the group's keys with commas, e.g. keys a and b give "a, b"; a group with no keys is
     * labelled with its directory instead.
     */
    private static String labelOf(CompareResultModel model) {
        StringBuilder label = new StringBuilder();
        for (Iterator iterator = model.getKeys().iterator(); iterator.hasNext(); ) {
            if (label.length() > 0) {
                label.append(", ");
            }
            label.append(iterator.next());
        }
        return label.length() > 0 ? label.toString() : String.valueOf(model.getDirectory());
    }

    /** Shows model, which must be one of the groups set. */
    @Override
    public void setModel(final CompareResultModel model) {
        // Only a model from the list given to setItems passes, so shown is always one of models.
        Preconditions.check(models.contains(model));
        shown = model;
        panel.setModel(model);
    }

    @Override
    public CommitFilesPanel getOwner() {
        return panel;
    }

    @Override
    public void dispose() {
        panel.dispose();
    }
}
