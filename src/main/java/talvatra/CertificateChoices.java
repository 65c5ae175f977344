package talvatra;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Picks a client certificate file in a file dialog that offers PKCS#12 files first, then any file. */
final class CertificateChoices {
    /**
     * Each pattern pairs by index with the name in NAMES; the first pattern joins both extensions
     * with a semicolon.
     */
    private static final String[] EXTENSIONS = {"*.p12;*.pfx", "*"};
    private static final String[] NAMES = {"PKCS#12 Certificates (*.p12, *.pfx)", "All Files"};

    @NotNull
    private final DialogDisplayer owner;

    /** Choices made in file dialogs owned by owner's window. */
    CertificateChoices(@NotNull DialogDisplayer owner) {
        this.owner = owner;
    }

    /** Lets the user pick a certificate file, starting at current; null when the dialog is cancelled. */
    @Nullable
    File choose(@NotNull Shell fallbackParent, @Nullable File current) {
        // The dialog is put on the displayer's window while that is open, otherwise on the
        // fallback shell.
        Shell parent = owner.isOpen() ? owner.getShell() : fallbackParent;
        FileDialog dialog = new FileDialog(parent, SWT.OPEN);
        dialog.setText("Select Client Certificate");
        dialog.setFilterExtensions(EXTENSIONS);
        dialog.setFilterNames(NAMES);
        // Without a current file the dialog opens at its default folder and file name.
        if (current != null) {
            dialog.setFilterPath(current.getParent());
            dialog.setFileName(current.getName());
        }
        String chosen = dialog.open();
        return chosen != null ? new File(chosen) : null;
    }
}
