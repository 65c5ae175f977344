package talvatra;

import java.text.DateFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The licence part of the About dialog: edition, users and expiry, and an optional action button. */
final class LicenseSection {
    /**
     * The section shown when no licence is known: the free Foundation edition, in short form.
     */
    static final LicenseSection DEFAULT = new LicenseSection(null, true);

    private final License license;
    private final boolean compact;

    /**
     * A null licence is the Foundation edition; the compact form leaves out the user count and the
     * expiry date.
     */
    LicenseSection(@Nullable License license, boolean compact) {
        // A null licence becomes Foundation here, so the rest never checks for null.
        this.license = license != null ? license : License.foundation();
        this.compact = compact;
    }

    /**
     * Adds the licence lines to the parent, then a check button for the action when there is one.
     */
    void populate(@Nullable Action action, @NotNull Composite parent) {
        Label edition = new Label(parent, SWT.NONE);
        // An expired licence reads as Foundation here too.
        edition.setText("Edition: " + (license.isFoundation() ? "Foundation" : license.getEditionName(false)));
        if (!compact) {
            // Foundation reports zero users, so the line is left out for it.
            if (license.getUserCount() > 0) {
                new Label(parent, SWT.NONE).setText("Users: " + license.getUserCount());
            }
            // A licence without end shows no date; an expired one still shows its date.
            if (license.getExpiryDate() != null) {
                // Uses the default locale's long date style.
                new Label(parent, SWT.NONE).setText("Valid until: " + DateFormat.getDateInstance(DateFormat.LONG).format(license.getExpiryDate()));
            }
        }
        if (action == null) {
            return;
        }
        Button button = new Button(parent, SWT.CHECK);
        button.setText(action.getName());
        button.setSelection(action.isSelected());
        button.setEnabled(action.isEnabled());
        button.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                action.execute();
            }
        });
        // Keeps the button in step with the action's later changes; the check skips updates once
        // the button has been disposed with the dialog.
        Runnable update = () -> {
            if (!button.isDisposed()) {
                button.setSelection(action.isSelected());
                button.setEnabled(action.isEnabled());
            }
        };
        action.addListener(update);
    }
}
