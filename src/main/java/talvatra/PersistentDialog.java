package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog that edits a stored settings object: the settings given to {@link #apply} are loaded
 * into its fields, and OK saves the fields back into them before the close listener runs. A field
 * that cannot be saved keeps the dialog open with its message.
 */
public abstract class PersistentDialog {
    private final int style;
    @NotNull
    private final ProjectDialogLayout layout;
    /**
     * Shared with the caller. OK writes the shell's title back into slot 0.
     */
    @NotNull
    private final String[] titleHolder;
    @NotNull
    private final WindowOwner owner;
    @Nullable
    private Shell shell;
    @Nullable
    private Persistable settings;
    @Nullable
    private CommandContext closeListener;

    /**
     * @param style       the SWT style of the dialog's shell
     * @param titleHolder a one-slot holder with the dialog's title; null there gives the default title
     * @param registry    the types the edited settings are stored with
     */
    protected PersistentDialog(int style, @NotNull ProjectDialogLayout layout, @NotNull String[] titleHolder,
                               @NotNull Registry registry, @NotNull WindowOwner owner) {
        this.style = style;
        this.layout = layout;
        this.titleHolder = titleHolder;
        this.owner = owner;
    }

    /** Builds the dialog's fields in the area above the buttons. */
    protected abstract void createDialogArea(@NotNull Composite composite);

    /** Shows the settings in the fields. */
    protected abstract void loadSettings(Persistable settings);

    /** Writes the fields into the settings; throws for a field whose value cannot be taken. */
    protected abstract void saveSettings(Persistable settings) throws ConfigException;

    /** Sets up the shell before the dialog opens; subclasses call {@link #apply} here. */
    protected void configureShell(@NotNull Shell shell) {
        String title = titleHolder[0];
        shell.setText(title != null ? title : Localizer.localize("Project Defaults"));
    }

    /** Makes settings the object the dialog edits and loads them into the fields. */
    protected void apply(@NotNull Persistable settings) {
        this.settings = settings;
        loadSettings(settings);
    }

    /** Opens the dialog; the listener is told OK or CANCEL once it closes. */
    public void open(@Nullable CommandContext listener) {
        closeListener = listener;
        Shell parent = owner.getShell();
        // Without an owner shell the dialog is a top-level shell.
        Shell created = parent != null ? new Shell(parent, style) : new Shell(style);
        shell = created;
        created.setLayout(new GridLayout(1, false));
        Composite area = new Composite(created, SWT.NONE);
        area.setLayout(new GridLayout(1, false));
        area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Fields are built before configureShell, because subclasses call apply there and
        // loadSettings needs the fields to exist.
        createDialogArea(area);
        createButtons(created);
        configureShell(created);
        // Closing the window by its title bar counts as CANCEL.
        created.addListener(SWT.Close, event -> notifyClosed(DialogBase.CANCEL));
        created.pack();
        Point size = created.getSize();
        Point preferred = preferredSize(created);
        // Grows the packed size to at least the layout's preferred size, and never shrinks it.
        created.setSize(Math.max(size.x, preferred.x), Math.max(size.y, preferred.y));
        created.open();
    }

    private void createButtons(@NotNull Shell parent) {
        Composite bar = new Composite(parent, SWT.NONE);
        bar.setLayout(new GridLayout(2, true));
        bar.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        Button ok = new Button(bar, SWT.PUSH);
        ok.setText(Localizer.localize("OK"));
        ok.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        ok.addListener(SWT.Selection, event -> okPressed());
        Button cancel = new Button(bar, SWT.PUSH);
        cancel.setText(Localizer.localize("Cancel"));
        cancel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        cancel.addListener(SWT.Selection, event -> close(DialogBase.CANCEL));
        // Enter presses OK.
        parent.setDefaultButton(ok);
    }

    private void okPressed() {
        if (settings != null) {
            try {
                saveSettings(settings);
            } catch (ConfigException e) {
                // The dialog stays open and the listener is not told; the user can correct the
                // field.
                MessageDialogs.showError(shell.getText(), e.getMessage(), null, false, owner);
                return;
            }
        }
        // The title is stored back only on OK.
        titleHolder[0] = shell.getText();
        close(DialogBase.OK);
    }

    private void close(int option) {
        // Kept here because notifyClosed clears shell.
        Shell closing = shell;
        notifyClosed(option);
        if (closing != null && !closing.isDisposed()) {
            closing.dispose();
        }
    }

    /** Tells the close listener once, however the dialog closes. */
    private void notifyClosed(int option) {
        CommandContext listener = closeListener;
        // Cleared before the call, so any later close, including one triggered from handleOption,
        // notifies nobody a second time.
        closeListener = null;
        shell = null;
        if (listener != null) {
            listener.handleOption(option);
        }
    }

    @NotNull
    private Point preferredSize(@NotNull Shell target) {
        // The GC holds a system resource, so it is disposed in finally even if measuring throws.
        GC gc = new GC(target);
        try {
            FontMetrics metrics = gc.getFontMetrics();
            // The average character width is rounded up, so 6.4 becomes 7.
            return layout.toPixels((int) Math.ceil(metrics.getAverageCharacterWidth()), metrics.getHeight());
        } finally {
            gc.dispose();
        }
    }
}
