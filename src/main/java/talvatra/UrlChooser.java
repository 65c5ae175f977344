package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Asks for the repository URL to copy from (starting at a given URL) and its revision, and tells the listener the chosen URL at that revision (null for HEAD) once the user confirms it. */
final class UrlChooser extends BaseDialog {
    private final UrlChooserListener urlListener;
    private final SvnUrl initialUrl;
    private TextField urlField;
    private RevisionEditor revisionEditor;

    private UrlChooser(@NotNull UrlChooserListener urlListener, @NotNull SvnUrl initialUrl, @Nullable DialogDisplayer owner) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, Localizer.localize("Enter the repository URL to copy into the working copy."), null, owner);
        this.urlListener = urlListener;
        this.initialUrl = initialUrl;
        setTitle(Localizer.localize("Copy from URL"));
    }

    /** Shows the chooser over the context's window; the listener hears of a URL only when the user confirms one. */
    public static void show(@NotNull UrlChooserListener listener, @NotNull SvnUrl initialUrl, @NotNull ActionContext context) {
        // Shown over the context's tree; nothing reaches the listener unless the user confirms.
        new UrlChooser(listener, initialUrl, context.getTree()).execute(CommandContext.DUMMY);
    }

    @Override
    @NotNull
    protected Control createDialogArea(@NotNull Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayout(new GridLayout(1, false));
        urlField = TextField.create(Localizer.localize("URL:"), area);
        urlField.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Filled with the starting URL, which the user can edit or replace.
        urlField.setText(initialUrl.toString());
        urlField.addListener(listener);
        revisionEditor = RevisionEditor.createSimple(Localizer.localize("Revision"), Localizer.localize("Revision:"), area);
        revisionEditor.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        revisionEditor.addListener(listener);
        return area;
    }

    /** OK stays disabled while the text is no valid URL or the revision is not a number. */
    @Override
    protected void validate() {
        String error = null;
        // The URL is checked first, and the revision only once the URL parses, so at most one
        // error shows at a time.
        if (parseUrl() == null) {
            error = Localizer.localize("Enter a valid repository URL.");
        } else {
            try {
                revisionEditor.parseRevision("");
            } catch (ValidationException e) {
                error = e.getMessage();
            }
        }
        setErrorMessage(error);
        super.validate();
    }

    @Override
    protected void save() {
        SvnUrl url = parseUrl();
        // Validation keeps OK disabled for an invalid URL, so null here is not expected and fails
        // outright.
        if (url == null) {
            throw new FrameException();
        }
        // Read before super.save, and the listener is told only after the dialog has saved.
        Long revision = revisionEditor.getRevision();
        super.save();
        urlListener.onUrlChosen(RevisionedItem.create(url, revision));
    }

    @Nullable
    private SvnUrl parseUrl() {
        String text = urlField.getText();
        // Blank text counts as no URL; the text is trimmed, so surrounding spaces are accepted.
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return SvnUrl.parse(text.trim());
        } catch (ConflictException e) {
            return null;
        }
    }
}
