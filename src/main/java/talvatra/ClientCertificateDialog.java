/*
 * Dialog that asks for a client certificate file, a passphrase and whether to store the password
 * for a realm. createControl builds the three fields and registers CertificateFileValidator on the
 * certificate field. save() copies the widget values into plain fields and then calls the base
 * save. The getters read those copies, so they only hold user input after save() has run.
 */
package talvatra;

import java.io.File;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class ClientCertificateDialog extends MultiEditorDialog
{
  /**
   * Package-private so that CertificateFileValidator can read the current file choice while the
   * dialog is open.
   */
  ChoiceField certificateField;
  private PassphraseField passphraseField;
  private CheckBox storePasswordCheckBox;

  /**
   * These three fields are filled only in save(), which keeps the results separate from the live
   * widgets.
   */
  private File certificateFile;
  private boolean storePassword;
  private String passphrase;

  public ClientCertificateDialog(
      @NotNull String realm,
      @NotNull DialogDisplayer frame)
  {
    // The realm is put into the description text by the super call, which runs before the null
    // checks below.
    super(2160, "Select Client Certificate", "A client certificate is required to access '" + realm + "'.", frame);
    if (realm == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (frame == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }

    super.getHeader().setSubtitle("Client Certificate");
  }

  @Override
  @NotNull
  protected Control createControl(@NotNull Composite composite)
  {
    if (composite == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }

    Composite body = SwtUtil.createComposite(composite);

    // The certificate choices get this dialog as context, so the chooser button and the validator
    // act on the same dialog.
    certificateField = ChoiceField.create("Certificate", ChoiceModels.create(null, new CertificateChoices(this), this), null, body);
    Button button = certificateField.getButton();
    // The binder validator blocks acceptance until the chosen path is a regular file.
    binder.addValidator(certificateField, new CertificateFileValidator(this));
    passphraseField = new PassphraseField("Passphrase", body);
    storePasswordCheckBox = new CheckBox("Store password", body);

    // Both the certificate field and the checkbox report changes to the same listener inherited
    // from the base dialog.
    certificateField.setValidator(listener);
    storePasswordCheckBox.addListener(listener);
    // The first row only skips columns, so the certificate row, the passphrase row and the
    // checkbox row all start below it.
    GridBuilder grid = GridBuilder.create(body);
    grid.newRow();
    grid.skipColumn();
    grid.newSection();
    grid.skipColumn();

    grid.newRow();
    grid.place(certificateField.getControl(), grid.leftCell(), 0);
    // The chooser button takes the right cell and fills it, next to the certificate field.
    grid.place(button, grid.rightCell(), grid.fillCell());

    grid.endRow();
    grid.place(passphraseField, grid.leftCell(), 0);

    grid.endRow();
    // The checkbox is placed with span argument 2, while the rows above pass 0.
    grid.place(storePasswordCheckBox, grid.leftCell(),  2);

    if (body == null)
    {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return body;
  }

  @Override
  protected void save()
  {
    // All three values are read before super.save(), so they are in place when the base save
    // finishes.
    certificateFile = certificateField.getFile();
    passphrase = passphraseField.getText();
    storePassword = storePasswordCheckBox.isChecked();

    super.save();
  }

  @NotNull
  public File getCertificateFile()
  {
    // Throws IllegalStateException if called before save() stored a file.
    File file = certificateFile;
    if (file == null)
    {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return file;
  }

  /**
   * Whether the user chose to store the passphrase; false until save() has run.
   */
  public boolean isStorePassword()
  {
    return storePassword;
  }

  public String getPassphrase()
  {
    // Null until save() has run.
    return passphrase;
  }
}
