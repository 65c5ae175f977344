package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Hosts the checkout panel: a repository URL to browse, the panel's browser below it; OK completes
 * the checkout and the dialog closes with OK once the checkout has finished.
 */
final class CheckoutPanelDialog extends DialogBase {
    @NotNull
    private final CommitPanel panel;
    @NotNull
    private final CheckoutContext context;
    private Text urlText;
    /** The URL text last loaded into the browser. */
    @Nullable
    private String browsed;

    CheckoutPanelDialog(@NotNull CommitPanel panel, @NotNull CheckoutContext context, @Nullable DialogDisplayer owner) {
        // The target directory is fixed by the context and shown in the message.
        super(SWT.DIALOG_TRIM | SWT.RESIZE, "Check out a repository directory into " + context.getTargetDirectory() + ".", null, null, owner);
        setTitle(panel.getTitle());
        getOkButton().setText("Check Out");
        this.panel = panel;
        this.context = context;
        // The checkout context reports its end with SWT.OK; the dialog then closes with OK.
        context.setCallback(option -> {
            if (option == SWT.OK) {
                finish(OK);
            }
        });
    }

    @Override
    protected Control createDialogArea(@NotNull Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayout(new GridLayout(3, false));
        new Label(area, SWT.NONE).setText("URL:");
        urlText = new Text(area, SWT.SINGLE | SWT.BORDER);
        GridData urlData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        urlData.widthHint = 400;
        urlText.setLayoutData(urlData);
        Button browse = new Button(area, SWT.PUSH);
        browse.setText("Browse");
        browse.addListener(SWT.Selection, event -> browse());
        // Enter in the URL field browses, just like the Browse button.
        urlText.addListener(SWT.DefaultSelection, event -> browse());
        // An edited URL is checked again by Browse or Check Out.
        urlText.addListener(SWT.Modify, event -> setErrorMessage(null));
        Control browser = panel.createControl(area);
        GridData browserData = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
        browserData.heightHint = 350;
        browser.setLayoutData(browserData);
        return area;
    }

    /** Loads the typed URL at HEAD into the panel's browser; a malformed URL is shown as the dialog's error, and false returned. */
    private boolean browse() {
        // Trimmed, so okPressed compares the same form with browsed.
        String text = urlText.getText().trim();
        try {
            SvnUrl url = SvnUrl.parse(text);
            setErrorMessage(null);
            // Set only after a successful parse, so a malformed URL never counts as browsed.
            browsed = text;
            // A null revision loads HEAD.
            panel.handleEvent(RevisionedItem.create(url, null));
            return true;
        } catch (ConflictException e) {
            setErrorMessage(e.getMessage() != null ? e.getMessage() : "The URL is not valid.");
            return false;
        }
    }

    /**
     * OK checks out the directory chosen in the browser; a typed URL not browsed yet is loaded first
     * and checked out once it shows. The dialog stays open until the checkout has finished.
     */
    @Override
    protected void okPressed() {
        // The URL shown in the browser is unchanged, so the checkout completes at once.
        if (urlText.getText().trim().equals(browsed)) {
            context.complete();
        } else if (browse()) {
            // Posted behind the load's start, so the checkout context waits for the load to end.
            Environment.invokeLater(context::complete);
        }
    }

    @Override
    protected void dispose() {
        // The panel is closed before the dialog's own disposal.
        panel.close();
        super.dispose();
    }
}
