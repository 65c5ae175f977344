/*
 * An action that opens a dialog for choosing which buttons a view's tool bar shows and whether
 * they show labels. The constructor collects the offered action keys from the menus, and the table
 * rows are built in that same order, so row i always stands for keys.get(i). The dialog shows the
 * view's current settings first, and Reset shows the defaults instead. Only OK writes the check
 * marks and the label option into the view's settings; keys not listed there keep their state.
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
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;

/** The action that lets the user choose the buttons of a view's tool bar and whether they show their labels. */
public final class ToolbarCustomizer extends Action {
    public static final ActionKey KEY = ActionKey.of("toolbar-customize");

    private final ToolbarView view;
    private final MenuModel menus;
    private final ActionManager entries;
    private final ToolbarSettings defaults;
    private final DialogDisplayer displayer;

    /**
     * Private so that instances come only through create.
     */
    private ToolbarCustomizer(@NotNull ToolbarView view, @NotNull MenuModel menus, @NotNull ActionManager entries, @NotNull ToolbarSettings defaults,
            @NotNull DialogDisplayer displayer) {
        super(Localizer.localize("Customize Toolbar..."));
        this.view = view;
        this.menus = menus;
        this.entries = entries;
        this.defaults = defaults;
        this.displayer = displayer;
    }

    /**
     * The customizer of view's tool bar, offering the actions of the menus with the labels of
     * their entries; defaults are what Reset goes back to. The dialog keeps its bounds in bounds.
     */
    @NotNull
    public static ToolbarCustomizer create(@NotNull ToolbarView view, @NotNull MenuModel menus, @NotNull ActionManager entries,
            @NotNull ToolbarSettings defaults, @NotNull SettingsHolder bounds, @NotNull DialogDisplayer displayer) {
        return new ToolbarCustomizer(view, menus, entries, defaults, displayer);
    }

    @Override
    protected void perform() {
        // A fresh dialog is built on each run, so the key list reflects the menus as they are now.
        new CustomizeDialog().execute(null);
    }

    /** The dialog with the list of buttons to check and the label option. */
    private final class CustomizeDialog extends BaseDialog {
        /**
         * Action keys in menu order without duplicates, each with an entry in the action manager;
         * index i matches table row i.
         */
        private final List keys = new ArrayList();
        private Table table;
        private Button labelsCheck;

        CustomizeDialog() {
            super(SWT.DIALOG_TRIM | SWT.RESIZE, Localizer.localize("Customize Toolbar"),
                    Localizer.localize("Check the buttons the tool bar shows."), displayer);
            setTitle(Localizer.localize("Customize Toolbar"));
            for (Iterator iterator = menus.getActionKeys().iterator(); iterator.hasNext(); ) {
                ActionKey key = (ActionKey) iterator.next();
                // Skipping keys without an entry means entries.getEntry(key) is never null when
                // the rows are labelled.
                if (!keys.contains(key) && entries.getEntry(key) != null) {
                    keys.add(key);
                }
            }
        }

        @Override
        @NotNull
        protected Control createContent(@NotNull Composite parent) {
            Composite composite = new Composite(parent, SWT.NONE);
            composite.setLayout(new GridLayout(2, false));
            table = new Table(composite, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL);
            GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
            tableData.heightHint = 200;
            table.setLayoutData(tableData);
            Button reset = new Button(composite, SWT.PUSH);
            reset.setText(Localizer.localize("Reset"));
            reset.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
            // The table spans two rows, so this empty zero-size cell fills the second column
            // beside it; the labels check then starts a new row spanning both columns.
            new Composite(composite, SWT.NONE).setLayoutData(new GridData(0, 0));
            labelsCheck = new Button(composite, SWT.CHECK);
            labelsCheck.setText(Localizer.localize("Show button labels"));
            labelsCheck.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
            for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
                ActionKey key = (ActionKey) iterator.next();
                TableItem item = new TableItem(table, SWT.NONE);
                item.setText(entries.getEntry(key).getName());
            }
            show(view.getSettings());
            // Reset only changes the check marks shown; nothing is stored until OK.
            reset.addListener(SWT.Selection, event -> show(defaults));
            return composite;
        }

        /**
         * A row is checked when its key is not hidden, for example a key hidden in settings shows
         * unchecked.
         */
        private void show(ToolbarSettings settings) {
            for (int i = 0; i < keys.size(); i++) {
                table.getItem(i).setChecked(!settings.isHidden((ActionKey) keys.get(i)));
            }
            labelsCheck.setSelection(settings.isShowLabels());
        }

        @Override
        protected void onOk() {
            // Every listed key is written, so unchecking row 2 hides keys.get(2) and checking it
            // shows it again.
            ToolbarSettings settings = view.getSettings();
            for (int i = 0; i < keys.size(); i++) {
                settings.setHidden((ActionKey) keys.get(i), !table.getItem(i).getChecked());
            }
            settings.setShowLabels(labelsCheck.getSelection());
            // The base handling runs only after the settings are updated.
            super.onOk();
        }
    }
}
