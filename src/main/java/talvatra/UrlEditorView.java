package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.SubversionException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The label and URL text field of a URL chooser; the text is a full URL with an optional peg revision. */
class UrlEditorView {
  private final String labelText;
  private final Label label;
  private final UrlTextField editor;

  UrlEditorView(String label, Composite composite, boolean editable) {
    this.labelText = label;
    this.label = new Label(composite, SWT.NONE);
    // A null label shows as empty text, and getLabelText returns "" for it too.
    this.label.setText(label != null ? label : "");
    this.editor = new UrlTextField(composite, editable);
  }

  @NotNull
  public String getLabelText() {
    return labelText != null ? labelText : "";
  }

  public Label getLabel() {
    return label;
  }

  public UrlTextField getEditor() {
    return editor;
  }

  /**
   * Offers the typed URL as the field's only suggestion; subclasses add their own entries.
   */
  public void onRefresh(@NotNull ViewFilter filter) {
    List items = new ArrayList();
    String text = editor.getText();
    // Blank text offers nothing, so an empty field clears the suggestions.
    if (text != null && text.trim().length() > 0) {
      items.add(text.trim());
    }
    editor.setItems(items, false);
  }

  /**
   * The typed URL without its peg revision; text that is no URL fails with a SubversionException.
   */
  @Nullable
  public SvnUrl getUrl() throws SubversionException {
    String text = editor.getText();
    if (text == null || text.trim().length() == 0) {
      return null;
    }
    try {
      // The peg revision is cut off before parsing; a parse failure is rethrown as a
      // ClientException, so callers need catch only SubversionException.
      return SvnUrl.parseNoPassword(SvnRevision.getPath(text.trim()));
    } catch (ConflictException e) {
      throw ClientException.fromException(e);
    }
  }

  /**
   * Shows the URL and keeps a peg revision already in the field; null clears the field.
   */
  public void setUrl(@Nullable SvnUrl url) {
    if (url == null) {
      editor.setText("");
      return;
    }
    // The peg revision is read from the field before the text is replaced, so it carries over to
    // the new URL.
    editor.setText(SvnRevision.withRevision(url.toDecodedString(), getPegRevision()));
  }

  @Nullable
  public SvnRevision getPegRevision() {
    // Parsed from the whole field text each time; no revision is kept apart from the text.
    return SvnRevision.parse(editor.getText());
  }

  public void setPegRevision(@Nullable SvnRevision revision) {
    final String text = SvnRevision.withRevision(editor.getText(), revision);
    // The same text again would still be reported as a change, which linked editors echo back.
    if (!text.equals(editor.getText())) {
      editor.setText(text);
    }
  }
}
