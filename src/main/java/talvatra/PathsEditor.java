/*
 * Keeps an ordered list of directory path strings and shows it in an SWT list with Add and Remove
 * buttons beside it. paths is the model, and refreshList rebuilds the widget from it and then sets
 * the buttons, so each change to paths ends in refreshList. setPaths may run before createControl,
 * because refreshList does nothing until the widget exists and createControl fills it at its end.
 * updateLabels needs the buttons, so it must come after createControl.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A list of local directory paths with buttons to add (chosen in a directory dialog) and remove entries. */
public final class PathsEditor {

    private final DialogDisplayer displayer;
    /**
     * Path strings in display order; an index here is the same index in the list widget.
     */
    private final List paths = new ArrayList();
    private org.eclipse.swt.widgets.List list;
    private Button addButton;
    private Button removeButton;
    private boolean enabled = true;

    public PathsEditor(@NotNull DialogDisplayer displayer) {
        this.displayer = displayer;
    }

    @NotNull
    public Control createControl(@NotNull Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        panel.setLayout(layout);

        list = new org.eclipse.swt.widgets.List(panel, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        // The list spans one column and two rows, so both buttons stack in the second column; its
        // height is six items.
        GridData listData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
        listData.heightHint = list.getItemHeight() * 6;
        list.setLayoutData(listData);
        list.addListener(SWT.Selection, e -> updateButtons());

        addButton = new Button(panel, SWT.PUSH);
        addButton.setText(Localizer.localize("Add..."));
        addButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        addButton.addListener(SWT.Selection, e -> addPath());

        removeButton = new Button(panel, SWT.PUSH);
        removeButton.setText(Localizer.localize("Remove"));
        removeButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        removeButton.addListener(SWT.Selection, e -> removeSelected());

        refreshList();
        return panel;
    }

    /** Registers the buttons, so that their labels get distinct mnemonics. */
    public void updateLabels(@NotNull OptionsModel model) {
        model.register(addButton);
        model.register(removeButton);
    }

    /** The paths, in the order shown. */
    @NotNull
    public List getPaths() {
        return new ArrayList(paths);
    }

    /** The paths as files, the roots the editor holds. */
    @NotNull
    public List getRoots() {
        List roots = new ArrayList(paths.size());
        for (Object path : paths) {
            roots.add(new File((String) path));
        }
        return roots;
    }

    public void setPaths(@Nullable Collection paths) {
        this.paths.clear();
        if (paths != null) {
            for (Object path : paths) {
                this.paths.add(String.valueOf(path));
            }
        }
        refreshList();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (list != null) {
            list.setEnabled(enabled);
            updateButtons();
        }
    }

    private void addPath() {
        // The dialog's parent is the displayer's shell when there is one, otherwise the shell
        // holding the list.
        DirectoryDialog dialog = new DirectoryDialog(displayer.getShell() != null ? displayer.getShell() : list.getShell());
        dialog.setMessage(Localizer.localize("Select the directory to add."));
        String path = dialog.open();
        // A cancelled dialog gives null; a path already listed is not added again, although
        // setPaths does not filter duplicates.
        if (path != null && !paths.contains(path)) {
            paths.add(path);
            refreshList();
            // updateButtons runs again because the selection is set in code after refreshList has
            // already updated the buttons.
            list.setSelection(paths.size() - 1);
            updateButtons();
        }
    }

    private void removeSelected() {
        int[] selected = list.getSelectionIndices();
        // Removing from the highest index down keeps the lower indices valid: with 1 and 3
        // selected in [a, b, c, d], d goes first, then b, leaving [a, c]. selected[i] is an int,
        // so remove treats it as an index, not as an element.
        Arrays.sort(selected);
        for (int i = selected.length - 1; i >= 0; i--) {
            paths.remove(selected[i]);
        }
        // Rebuilding the list clears the selection, so Remove ends up disabled.
        refreshList();
    }

    private void refreshList() {
        // Does nothing before createControl or after disposal; the paths stay in the model.
        if (list == null || list.isDisposed()) {
            return;
        }
        list.removeAll();
        for (Object path : paths) {
            list.add((String) path);
        }
        updateButtons();
    }

    private void updateButtons() {
        addButton.setEnabled(enabled);
        // Remove needs at least one selected entry as well as the editor being enabled.
        removeButton.setEnabled(enabled && list.getSelectionCount() > 0);
    }
}
