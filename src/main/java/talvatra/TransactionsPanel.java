package talvatra;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * The entries of the transactions window in an editable list: the user removes entries he no longer
 * wants; entries of the excluded set are neither shown nor touched.
 */
public final class TransactionsPanel {

    /**
     * Entries are matched with the set's contains.
     */
    private final Set excluded;
    /**
     * The panel's working copy; the settings list is changed only by save.
     */
    private final List entries = new ArrayList();
    private org.eclipse.swt.widgets.List list;
    private Button removeButton;

    public TransactionsPanel(ViewContext2 context, @NotNull Set excluded, @NotNull DialogDisplayer dialogs) {
        this.excluded = excluded;
    }

    /** Builds the list with its Remove button. */
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        list = new org.eclipse.swt.widgets.List(composite, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        GridData listData = new GridData(SWT.FILL, SWT.FILL, true, true);
        listData.heightHint = 200;
        listData.widthHint = 400;
        list.setLayoutData(listData);
        removeButton = new Button(composite, SWT.PUSH);
        removeButton.setText(Localizer.localize("&Remove"));
        removeButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        removeButton.addListener(SWT.Selection, event -> removeSelected());
        list.addListener(SWT.Selection, event -> updateButtons());
        // load may run before the control exists. fill skips while there is no list, so the
        // entries are shown here.
        fill();
        return composite;
    }

    /** Gives the panel's button its mnemonic in the dialog's group. */
    public void bind(@NotNull OptionsModel options) {
        // Needs createControl first, since the button does not exist before it.
        options.register(removeButton);
    }

    /** Shows the entries of the list, except the excluded ones. */
    public void load(@NotNull List source) {
        entries.clear();
        for (Object entry : source) {
            // Entries in the excluded set never reach the working copy, so Remove cannot touch
            // them.
            if (!excluded.contains(entry)) {
                entries.add(entry);
            }
        }
        fill();
    }

    /** Writes the kept entries back into the list; the excluded entries it holds stay. */
    public void save(@NotNull List target) {
        // Excluded entries of the target go first, in their order, then the kept ones: [a, X, b]
        // with X excluded and only a kept becomes [X, a].
        List kept = new ArrayList();
        for (Object entry : target) {
            if (excluded.contains(entry)) {
                kept.add(entry);
            }
        }
        kept.addAll(entries);
        target.clear();
        target.addAll(kept);
    }

    private void removeSelected() {
        int[] indices = list.getSelectionIndices();
        // indices[i] is an int, so List.remove(int) removes by position. Going from the end of the
        // array back keeps the positions still to remove valid when the indices ascend.
        for (int i = indices.length - 1; i >= 0; i--) {
            entries.remove(indices[i]);
        }
        fill();
    }

    private void fill() {
        // Before createControl or after disposal, only the working copy changes.
        if (list == null || list.isDisposed()) {
            return;
        }
        list.removeAll();
        for (Object entry : entries) {
            // A null entry shows as "null".
            list.add(String.valueOf(entry));
        }
        updateButtons();
    }

    private void updateButtons() {
        removeButton.setEnabled(list.getSelectionCount() > 0);
    }
}
