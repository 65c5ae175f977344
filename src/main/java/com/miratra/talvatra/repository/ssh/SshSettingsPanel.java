/*
 * Holds the key file path and passphrase of the SSH tab in two fields and mirrors them into two
 * text widgets. Modify listeners copy typed text back into the fields, turning empty text into
 * null. setKeyPath may be called before or after createContents. showValues pushes the fields to
 * the widgets only while they exist and are not disposed.
 */
package com.miratra.talvatra.repository.ssh;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** SSH tab of the authentication page: the private key file used for public-key login and its passphrase. */
public final class SshSettingsPanel {
    @Nullable
    private String keyPath;
    @Nullable
    private String passphrase;
    private Text keyPathText;
    private Text passphraseText;

    public void createContents(@NotNull Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayout(new GridLayout(3, false));

        new Label(panel, SWT.NONE).setText("Private key:");
        keyPathText = new Text(panel, SWT.SINGLE | SWT.BORDER);
        keyPathText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Button browseButton = new Button(panel, SWT.PUSH);
        browseButton.setText("Browse...");
        // The file dialog starts at the current path. A cancelled dialog returns null and leaves
        // the field unchanged; a chosen file fires the modify listener, which updates keyPath.
        browseButton.addListener(SWT.Selection, event -> {
            FileDialog dialog = new FileDialog(panel.getShell(), SWT.OPEN);
            dialog.setFileName(keyPathText.getText());
            String chosen = dialog.open();
            if (chosen != null) {
                keyPathText.setText(chosen);
            }
        });

        new Label(panel, SWT.NONE).setText("Passphrase:");
        passphraseText = new Text(panel, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);
        passphraseText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

        // Because empty text becomes null, the getters never return an empty string.
        keyPathText.addListener(SWT.Modify, event -> keyPath = emptyToNull(keyPathText.getText()));
        passphraseText.addListener(SWT.Modify, event -> passphrase = emptyToNull(passphraseText.getText()));
        // Values given to setKeyPath before the widgets existed appear once they are built.
        showValues();
    }

    public void setKeyPath(@Nullable String keyPath, @Nullable String passphrase) {
        this.keyPath = keyPath;
        this.passphrase = passphrase;
        showValues();
    }

    /** The key file path, or null when none is set. */
    @Nullable
    public String getKeyPath() {
        return keyPath;
    }

    @Nullable
    public String getPassphrase() {
        return passphrase;
    }

    private void showValues() {
        // Before createContents, or after the panel is disposed, the values live only in the
        // fields.
        if (keyPathText == null || keyPathText.isDisposed()) {
            return;
        }
        // Setting the text fires the modify listeners, which store the same values back.
        String path = keyPath;
        // Both values are read before either setText runs its listener. A path of "" passed to
        // setKeyPath shows as empty text, and the listener then turns keyPath into null.
        String secret = passphrase;
        keyPathText.setText(path != null ? path : "");
        passphraseText.setText(secret != null ? secret : "");
    }

    @Nullable
    private static String emptyToNull(@NotNull String text) {
        return text.length() > 0 ? text : null;
    }
}
