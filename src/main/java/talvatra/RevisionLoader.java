/*
 * Builds the URL combo and the revision field, re-checks both on every edit, and enables OK only
 * for a parsable URL and either an empty revision or a non-negative number. On confirm, storeValue
 * turns the inputs into a RevisionedItem, remembers the URL in the location store, and only then
 * lets the base dialog finish. start() shows the dialog with the task, and getRevisionItem() stays
 * null until a valid confirm.
 */
package talvatra;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks which repository to open: a URL, chosen from the known locations or typed, and a revision
 * (empty for HEAD). OK stays disabled until both are valid; the chosen location is remembered.
 */
public final class RevisionLoader extends BaseDialog {
    private final LocationStore locations;
    private Combo urlField;
    private Text revisionField;
    @Nullable
    private RevisionedItem revisionItem;

    public RevisionLoader(@NotNull LocationStore locations, @Nullable DialogDisplayer owner) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, "Enter the URL of the repository to browse.", null, owner);
        this.locations = locations;
        setTitle("Open Repository");
        getButtonBar().setOkText("Open");
        // OK begins disabled. update() enables it once the fields hold valid input.
        getButtonBar().setOkEnabled(false);
    }

    /** Opens the dialog; the task runs once the user has chosen a location. */
    public void start(@NotNull BackgroundTask task) {
        show(task);
    }

    /** The chosen location; null until the dialog has been confirmed. */
    @Nullable
    public RevisionedItem getRevisionItem() {
        return revisionItem;
    }

    @Override
    protected Control createDialogArea(@NotNull Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayout(new GridLayout(2, false));
        new Label(area, SWT.NONE).setText(Localizer.translate("URL:"));
        urlField = new Combo(area, SWT.DROP_DOWN);
        GridData urlData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        urlData.widthHint = 400;
        urlField.setLayoutData(urlData);
        // The combo lists each stored location in decoded form, and the first one is preselected
        // so the dialog opens filled in.
        for (Iterator it = locations.getLocations().iterator(); it.hasNext(); ) {
            urlField.add(((SvnUrl) it.next()).toDecodedString());
        }
        if (urlField.getItemCount() > 0) {
            urlField.select(0);
        }
        new Label(area, SWT.NONE).setText(Localizer.translate("Revision:"));
        revisionField = new Text(area, SWT.BORDER);
        revisionField.setMessage("HEAD");
        revisionField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Every edit in either field re-runs update().
        urlField.addListener(SWT.Modify, event -> update());
        revisionField.addListener(SWT.Modify, event -> update());
        // Sets the OK state once for the preselected text, since no edit has happened yet.
        update();
        return area;
    }

    @Override
    protected void storeValue() {
        SvnUrl url = parseUrl();
        // With no parsable URL nothing is stored, and the base storeValue is skipped too.
        if (url == null) {
            return;
        }
        // A null revision here means HEAD, as with an empty field.
        revisionItem = RevisionedItem.create(url, parseRevision());
        // The URL is recorded so it appears in the combo the next time the dialog opens.
        locations.addLocation(url);
        super.storeValue();
    }

    private void update() {
        // Examples: an empty revision or "12" keeps OK enabled, while "-3" or "abc" disables it.
        boolean valid = parseUrl() != null && (revisionField.getText().trim().isEmpty() || parseRevision() != null);
        getButtonBar().setOkEnabled(valid);
    }

    @Nullable
    private SvnUrl parseUrl() {
        String text = urlField.getText().trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            // Any runtime failure while parsing counts as no URL, which only disables OK.
            return SvnUrl.parse(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The typed revision; null for HEAD or for text that is no revision number. */
    @Nullable
    private Long parseRevision() {
        String text = revisionField.getText().trim();
        if (text.isEmpty() || text.equalsIgnoreCase("HEAD")) {
            return null;
        }
        try {
            long revision = Long.parseLong(text);
            // Negative numbers are refused the same way as non-numeric text.
            return revision >= 0 ? revision : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
