/*
 * Dialog that lets the user edit the message of one revision. The constructor keeps the text and
 * options. createContent builds a text panel holding the text, and onOk copies the panel's text
 * into editedMessage before the base class handles OK. getEditedMessage returns null until OK has
 * run. When the caller flags the message as truncated, a warning follows once the dialog has been
 * shown.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class CommitMessageDialog extends BaseDialog {
  private final String message;
  private final MessageTextPanelFactory logConfig;
  private final boolean truncated;
  private MessageTextPanel editor;
  private String editedMessage;

  public CommitMessageDialog(String message2, long revision, @NotNull MessageTextPanelFactory logConfig2, boolean truncated2, @NotNull TextStyle style, @NotNull DialogDisplayer owner) {
    super(268437616, ActionLabels.getChangeCommitMessageForRevision(revision), ActionLabels.getChangeCommitMessageWarning(), owner);
    
    if (logConfig2 == null)
      throw new IllegalArgumentException("no prefs");
    if (style == null)
      throw new IllegalArgumentException("no master");
    if (owner == null)
      throw new IllegalArgumentException("no owner");
    message = message2;
    logConfig = logConfig2;
    truncated = truncated2;
    setTitle(ActionLabels.getChangeCommitMessageText());
    // addPanel registers a Show listener on the shell, so its size and color work runs when the
    // shell is shown, by which time createContent has set editor.
    addPanel("changeCommitMessage", 500, style);
  }
  
  @Override
  @NotNull
  protected Control createContent(@NotNull Composite parent) {
    if (parent == null)
      throw new IllegalArgumentException("no parent");
    Composite contentPanel2 = SwtUtil.createPanel(parent);
    editor = logConfig.create(null, this.getDisplayer(), contentPanel2);
    editor.setOptions(false, true);
    editor.setText(message);

    GridBuilder gridBuilder4 = GridBuilder.create(contentPanel2);
    gridBuilder4.setMargins();
    gridBuilder4.fill();
    gridBuilder4.place(editor.getControl(), 0, 0);
    if (contentPanel2 == null) throw new IllegalStateException("@NotNull method must not return null");
    return contentPanel2;
  }

  @Override
  protected void onShown() {
    super.onShown();
    // The truncation warning appears only when the caller passed true for truncated2, and it is
    // owned by this dialog's displayer.
    if (truncated)
      MessageDialogs.warn(ActionLabels.getChangeCommitMessageText(), "The log message is very long and has been truncated by TalvaTra.",
                          "Changing the message will result in losing the previously truncated message part in the repository.", false, this.getDisplayer());
  }

  @Override
  protected void onOk() {
    // editedMessage is assigned only here, so a dialog closed without OK leaves it null.
    editedMessage = editor.getText();
    super.onOk();
  }
  
  public String getEditedMessage() {
    return editedMessage;
  }

  /**
   * Names the dialog's shell after the key (data key "name", as for UI tests), opens it at least
   * width pixels wide, and shows the edited message in the text style.
   */
  private void addPanel(@NotNull String key, int width, @NotNull TextStyle style) {
    Shell shell = getShell();
    shell.setData("name", key);
    shell.addListener(SWT.Show, event -> {
      // Width only ever grows. With width 500 from the constructor, a 400-pixel shell becomes 500
      // wide and keeps its height, while a 600-pixel shell is left alone.
      if (shell.getSize().x < width)
        shell.setSize(width, shell.getSize().y);
      // The color is applied only when style is a MessageType and the editor already exists.
      if (editor != null && style instanceof MessageType)
        editor.getTextWidget().setForeground(TextBuilder.colorOf((MessageType) style, shell.getDisplay()));
    });
  }
}
