/*
 * The editor keeps its entries in its own list, which lives apart from the widgets, so
 * setExternals and getExternals work before createControl has built the table. Each change to the
 * list, whether by setting, adding, editing or removing, ends in refresh. That call reloads the
 * table, selects the changed entry and enables Edit and Remove only while a row is selected.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Edits the entries of one svn:externals property: a table of local path, URL and revision, with
 * buttons to add, edit and remove entries. Adding and editing go through the entry page.
 */
final class ExternalsEditor {
    private static final String PAGE_NAME = "externalsEntry";

    private final ViewContext2 svnContext;
    private final RepositoryContext3 repositoryAccess;
    private final RelativeUrlProvider urlResolver;
    private final DialogDisplayer owner;
    /**
     * setExternals copies entries into this list and getExternals hands out copies, so callers
     * never hold the list the table shows.
     */
    private final List externals = new ArrayList();
    private CheckList table;
    private Button editButton;
    private Button removeButton;

    ExternalsEditor(ViewContext2 svnContext, RepositoryContext3 repositoryAccess, RelativeUrlProvider urlResolver, DialogDisplayer owner) {
        this.svnContext = svnContext;
        this.repositoryAccess = repositoryAccess;
        this.urlResolver = urlResolver;
        this.owner = owner;
    }

    @NotNull
    public Control createControl(@NotNull Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        panel.setLayout(layout);

        table = new CheckList(true, panel);
        table.addColumn(new ExternalsLocalPathColumn());
        table.addColumn(new ExternalsUrlColumn());
        table.addColumn(new ExternalsRevisionColumn());
        table.addSorter(new ExternalsComparator());
        // Edit and Remove act on one selected item, so only one row can be selected.
        table.setMultiSelect(false);
        table.setRowLimits(8, 20);
        table.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // A double click edits the entry, as the Edit button does.
        table.getTable().addListener(SWT.DefaultSelection, event -> editSelected());
        // Each selection change enables or disables Edit and Remove to match.
        table.addSelectionListener((Runnable) this::updateButtons);

        Composite buttons = new Composite(panel, SWT.NONE);
        buttons.setLayout(new GridLayout(1, true));
        buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        createButton(buttons, "Add...").addListener(SWT.Selection, event -> addEntry());
        editButton = createButton(buttons, "Edit...");
        editButton.addListener(SWT.Selection, event -> editSelected());
        removeButton = createButton(buttons, "Remove");
        removeButton.addListener(SWT.Selection, event -> removeSelected());

        // Entries set before the control existed appear here, since refresh skipped the table
        // while it was null.
        table.setItems(externals);
        // Nothing is selected yet, so Edit and Remove start disabled.
        updateButtons();
        return panel;
    }

    private static Button createButton(@NotNull Composite parent, @NotNull String text) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(text);
        button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        return button;
    }

    /** Shows the entries (ExternalsEntry); the editor works on its own list. */
    public void setExternals(@NotNull List entries) {
        externals.clear();
        externals.addAll(entries);
        refresh(null);
    }

    /** The entries as edited so far. */
    @NotNull
    public List getExternals() {
        return new ArrayList(externals);
    }

    private void addEntry() {
        // The page gets a copy of the entries, so it cannot change the editor's list itself; only
        // this callback adds the new entry, and refresh then shows it selected.
        createPage().edit(null, new ArrayList(externals), entry -> {
            externals.add(entry);
            refresh(entry);
        });
    }

    private void editSelected() {
        Object selected = table.getSelectedItem();
        if (selected == null) {
            return;
        }
        // The page writes the input into the entry itself, so the list only needs showing again.
        createPage().edit(selected, new ArrayList(externals), entry -> refresh(entry));
    }

    private void removeSelected() {
        Object selected = table.getSelectedItem();
        if (selected != null) {
            // ArrayList.remove drops the first element equal to the selection, so of two equal
            // entries only one goes.
            externals.remove(selected);
            refresh(null);
        }
    }

    @NotNull
    private ExternalsEditPage createPage() {
        return new ExternalsEditPage(ExternalsLabels.getEditTitle(), PAGE_NAME, svnContext, repositoryAccess, urlResolver, owner);
    }

    private void refresh(Object selection) {
        // setExternals may run before createControl; the list is still updated and gets shown when
        // the table is built.
        if (table == null) {
            return;
        }
        table.setItems(externals);
        if (selection != null) {
            table.select(selection);
        }
        updateButtons();
    }

    private void updateButtons() {
        boolean selected = table.getSelectedItem() != null;
        editButton.setEnabled(selected);
        removeButton.setEnabled(selected);
    }
}
