/*
 * Holds a tab width and a word-wrap flag and edits them in an SWT shell. setValues seeds the
 * fields, and open builds the widgets from them. Each Apply copies the widget values back into the
 * fields before it runs the callback, so the callback reads them through getTabWidth and
 * isWordWrap. The dialog stays open after Apply.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The settings of how a changes view shows texts: the tab width and whether long lines wrap. */
public final class SettingsDialog {
    @Nullable
    private String title;
    /**
     * Read only when open builds the shell, so changing it later does not affect a shell already
     * shown.
     */
    private boolean modal = true;
    private int tabWidth = 4;
    private boolean wordWrap;
    /**
     * Set by open and kept after disposal; isOpen tells the two apart through isDisposed.
     */
    @Nullable
    private Shell shell;

    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    /** Whether the dialog blocks its parent window while open. */
    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public int getTabWidth() {
        return tabWidth;
    }

    public boolean isWordWrap() {
        return wordWrap;
    }

    /** The values the dialog starts with. */
    public void setValues(int tabWidth, boolean wordWrap) {
        this.tabWidth = tabWidth;
        this.wordWrap = wordWrap;
    }

    public boolean isOpen() {
        return shell != null && !shell.isDisposed();
    }

    /**
     * Opens the dialog over parent, or brings an open one of the same title to the front; onApply
     * runs each time the user applies the values.
     */
    public void open(@NotNull Shell parent, @NotNull final Runnable onApply) {
        // When a matching dialog is already open it is only raised, keeping its own values and
        // callback; this instance builds nothing.
        SettingsDialog open = DialogRegistry.findOpen(this);
        if (open != null) {
            open.shell.setActive();
            return;
        }
        final Shell dialogShell = new Shell(parent, SWT.DIALOG_TRIM | (modal ? SWT.APPLICATION_MODAL : SWT.MODELESS));
        shell = dialogShell;
        dialogShell.setText(title != null ? Localizer.localize(title) : "");
        // Two columns: the label and spinner share a row, the checkbox spans both, and Apply and
        // Close share the last row.
        dialogShell.setLayout(new GridLayout(2, false));
        new Label(dialogShell, SWT.NONE).setText(Localizer.localize("Tab width:"));
        final Spinner tabs = new Spinner(dialogShell, SWT.BORDER);
        // The range is 1 to 16 with no decimals, a step of 1 and a page step of 4.
        tabs.setValues(tabWidth, 1, 16, 0, 1, 4);
        final Button wrap = new Button(dialogShell, SWT.CHECK);
        wrap.setText(Localizer.localize("Wrap long lines"));
        wrap.setSelection(wordWrap);
        wrap.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        Button apply = new Button(dialogShell, SWT.PUSH);
        apply.setText(Localizer.localize("Apply"));
        // Apply takes the spare width and aligns to its end, which pushes both buttons to the
        // right edge.
        apply.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
        Button close = new Button(dialogShell, SWT.PUSH);
        close.setText(Localizer.localize("Close"));
        apply.addListener(SWT.Selection, event -> {
            // Values reach the fields only on Apply; closing without it leaves the last applied
            // values in place.
            tabWidth = tabs.getSelection();
            wordWrap = wrap.getSelection();
            onApply.run();
        });
        close.addListener(SWT.Selection, event -> dialogShell.close());
        // Removing the entry on dispose lets a later open build a new shell instead of finding a
        // closed one.
        dialogShell.addListener(SWT.Dispose, event -> DialogRegistry.unregister(this));
        // Pressing Enter in the dialog triggers Apply.
        dialogShell.setDefaultButton(apply);
        dialogShell.pack();
        dialogShell.open();
    }
}
