/*
 * Validates the certificate field of ClientCertificateDialog. It reads the dialog's current file
 * selection and raises ValidationException unless that selection is an existing regular file.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

class CertificateFileValidator implements ValidatingPanel {
  final ClientCertificateDialog dialog;

  CertificateFileValidator(ClientCertificateDialog clientCertificateDialog) {
    dialog = clientCertificateDialog;
  }

  @Override
  public void validate(@NotNull EditorEvent event) throws ValidationException {
    if (event == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // The field is read at the moment validation runs, so the check sees what the user has chosen
    // so far, not the value stored by save().
    File file = dialog.certificateField.getFile();
    // Fails for no selection, for a path that does not exist, and for a directory, because
    // File.isFile is false for each of these.
    if (file == null || !file.isFile())
      throw new ValidationException();
  }
}
