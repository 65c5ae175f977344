package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The changes panel of the project window: the entries with local changes among those selected in the file table, empty while the window is busy or no project is open. */
public final class ChangesPanel implements CompletionHandler {

    @NotNull
    private final List<Entry> shown = new ArrayList<>();
    @Nullable
    private Table table;
    @Nullable
    private SelectionModel selectionModel;
    @Nullable
    private BusyOverlay busyOverlay;
    private final Runnable selectionListener = this::onChanged;

    /** Creates the panel; it is filled once the file table's selection model is set. */
    public ChangesPanel() {
    }

    /** The panel as a pane of the window, under the given id. */
    @NotNull
    public ViewPanel createPanel(@NotNull String id, @NotNull ItemKindSource kinds) {
        return new ViewPanel(id, Localizer.translate("Changes"), kinds) {
            @Override
            @NotNull
            protected Control createToolbar(@NotNull Composite parent) {
                return SwtUtil.createLabel(Localizer.translate("Changes"), parent);
            }

            @Override
            @NotNull
            protected Control createContent(@NotNull Composite parent) {
                return createTable(parent);
            }

            @Override
            protected Set getSelectionKeys() {
                return Collections.emptySet();
            }
        };
    }

    @NotNull
    private Table createTable(@NotNull Composite parent) {
        Table created = new Table(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
        created.setHeaderVisible(true);
        new TableColumn(created, SWT.LEFT).setText(Localizer.translate("Name"));
        new TableColumn(created, SWT.LEFT).setText(Localizer.translate("Status"));
        new TableColumn(created, SWT.LEFT).setText(Localizer.translate("Path"));
        table = created;
        fill();
        return created;
    }

    /** Follows the selection of the file table from now on. */
    public void setSelectionModel(@NotNull SelectionModel model) {
        if (this.selectionModel != null) {
            this.selectionModel.removeSelectionListener(selectionListener);
        }
        this.selectionModel = model;
        model.addSelectionListener(selectionListener);
        onChanged();
    }

    /** Shows no changes while the overlay reports the window busy, and looks again when it changes. */
    public void setBusyOverlay(@NotNull BusyOverlay overlay) {
        this.busyOverlay = overlay;
        overlay.addListener(this);
        onChanged();
    }

    /** Registers the panel's entries in the window's menu definition: the refresh of the listed changes. */
    public void configureMenu(@NotNull MenuSource menu) {
        menu.put("changes.refresh", new RefreshAction());
    }

    /** Collects the changed entries of the selection again. */
    @Override
    public void onChanged() {
        shown.clear();
        if (selectionModel != null && (busyOverlay == null || !busyOverlay.isEmpty())) {
            for (Object item : (Set<Object>) selectionModel.getSelectedItems()) {
                if (item instanceof Entry && Sets.DEFAULT.contains(((Entry) item).getStatus())) {
                    shown.add((Entry) item);
                }
            }
        }
        fill();
    }

    public void dispose() {
        if (selectionModel != null) {
            selectionModel.removeSelectionListener(selectionListener);
        }
        shown.clear();
        table = null;
    }

    private void fill() {
        if (table == null || table.isDisposed()) {
            return;
        }
        table.removeAll();
        for (Entry entry : shown) {
            TableItem item = new TableItem(table, SWT.NONE);
            item.setText(0, entry.getName());
            item.setText(1, entry.getStatus().getLabel());
            item.setText(2, entry.getPath().asString());
            item.setData(entry);
        }
        for (TableColumn column : table.getColumns()) {
            column.pack();
        }
    }

    /** Lists the changes of the current selection again. */
    private final class RefreshAction extends Action {
        RefreshAction() {
            super(Localizer.translate("Refresh Changes"));
        }

        @Override
        protected void perform() {
            onChanged();
        }
    }
}
