/*
 * Builds the About dialog in two stages. The constructor creates the shell and an empty content
 * composite. Opening is posted to the progress sink and from there to the UI thread, so open runs
 * after the subclass constructor has finished. open then adds the version, licence text, a licence
 * section (the subclass's content or the default section), the settings path, the library list,
 * and Help and Close buttons. Any disposal of the shell reports SWT.CANCEL to the close listener.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Base of the About dialog: version, licence, libraries and settings location, with Help and Close. */
abstract class AbstractAboutTab {
    private static final String MANUAL_URL = "http://www.manual.example/doc/display/SU/Manual";

    private final Image banner;
    private final AppPaths paths;
    private final License license;
    private final LicenseSection defaultSection;
    private final Shell shell;
    private final Composite parentComposite;
    /**
     * Starting from a placeholder means a disposal before setCloseListener still has a listener to
     * call.
     */
    private CommandContext closeListener = CommandContext.DUMMY;

    /**
     * Builds the shell on the UI thread. The content is added by an open queued behind the work
     * already posted to the sink and then run on the UI thread, so the subclass's fields are set
     * by then.
     */
    protected AbstractAboutTab(@Nullable Image banner, @NotNull AppPaths paths, @Nullable License license, @NotNull ProgressSink uiQueue, @NotNull LicenseSection defaultSection, @NotNull DialogDisplayer owner) {
        this.banner = banner;
        this.paths = paths;
        this.license = license;
        this.defaultSection = defaultSection;
        Shell ownerShell = owner.getShell();
        // Without an owner shell the dialog becomes a top-level shell.
        shell = ownerShell != null ? new Shell(ownerShell, SWT.DIALOG_TRIM) : new Shell(SWT.DIALOG_TRIM);
        shell.setLayout(new GridLayout(1, false));
        // This listener runs on every disposal, so the Close button and the window's own close box
        // both report SWT.CANCEL.
        shell.addListener(SWT.Dispose, event -> closeListener.handleOption(SWT.CANCEL));
        parentComposite = new Composite(shell, SWT.NONE);
        parentComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        parentComposite.setLayout(new GridLayout(1, false));
        Display display = shell.getDisplay();
        // There are two hops: post waits behind the work already queued on the sink, then
        // asyncExec moves open onto the UI thread.
        uiQueue.post(() -> display.asyncExec(this::open));
    }

    protected abstract Image getTabIcon();

    protected abstract String getLicenseText(License license, DateFormat formatter);

    protected abstract List getThirdPartyLibraries();

    /**
     * The manual pages the Help button opens; the first one is used.
     */
    protected abstract int[] getPageIds();

    protected abstract BuildInfo getTabCategory();

    protected abstract void populateContent(License license, DateFormat formatter, Composite parent);

    /**
     * The composite the dialog's content is placed in.
     */
    @NotNull
    protected final Composite getParentComposite() {
        return parentComposite;
    }

    public final void setTitle(String title) {
        shell.setText(title);
    }

    /**
     * Told when the dialog closes, however it is closed.
     */
    public final void setCloseListener(@NotNull CommandContext listener) {
        closeListener = listener;
    }

    private void open() {
        // The shell may have been closed before the queued open ran; building into a disposed
        // shell would fail.
        if (shell.isDisposed()) {
            return;
        }
        shell.setImage(getTabIcon());
        DateFormat formatter = DateFormat.getDateInstance(DateFormat.LONG);
        if (banner != null) {
            new Label(parentComposite, SWT.NONE).setImage(banner);
        }
        BuildInfo build = getTabCategory();
        new Label(parentComposite, SWT.NONE).setText("Version " + build.getFullVersion());
        // Without a licence, the licence text is built from the foundation licence and the default
        // section fills the area. populateContent is only ever given a non-null licence.
        License effective = license != null ? license : License.foundation();
        new Label(parentComposite, SWT.NONE).setText(getLicenseText(effective, formatter));
        if (license != null) {
            populateContent(license, formatter, parentComposite);
        } else {
            defaultSection.populate(null, parentComposite);
        }
        new Label(parentComposite, SWT.NONE).setText("Settings: " + paths.getSettingsDirectory().getPath());

        StringBuilder libraries = new StringBuilder();
        // Joins the libraries with newlines and no trailing one, so [a, b, c] becomes "a\nb\nc"
        // and an empty list leaves the field empty.
        for (Iterator iterator = getThirdPartyLibraries().iterator(); iterator.hasNext();) {
            libraries.append(iterator.next());
            if (iterator.hasNext()) {
                libraries.append('\n');
            }
        }
        Text librariesText = new Text(parentComposite, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER);
        librariesText.setText(libraries.toString());
        librariesText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // The buttons are placed in the shell below the content composite, not inside it, and are
        // aligned to the right.
        Composite buttons = new Composite(shell, SWT.NONE);
        buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        // Two equal columns; when there is no Help button, Close takes the first cell.
        buttons.setLayout(new GridLayout(2, true));
        int[] pageIds = getPageIds();
        // Help appears only when there are page ids. For {42, 7} it opens the manual with
        // pageId=42.
        if (pageIds.length > 0) {
            Button help = new Button(buttons, SWT.PUSH);
            help.setText("Help");
            help.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    BrowserOpener.open(MANUAL_URL + "?pageId=" + pageIds[0]);
                }
            });
        }
        Button close = new Button(buttons, SWT.PUSH);
        close.setText("Close");
        close.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                shell.close();
            }
        });
        // Making Close the default button lets Enter close the dialog.
        shell.setDefaultButton(close);
        // Packing sizes the shell to its content, which exists only now, so this must come before
        // open.
        shell.pack();
        shell.open();
    }
}
