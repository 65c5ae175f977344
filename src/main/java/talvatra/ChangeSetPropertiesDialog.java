/*
 * Dialog for editing a change set's message and its two keep options. The initial values come in
 * through the constructor and fill the message editor and two checkboxes. onOk copies the widget
 * state back into fields, and the getters expose them after the dialog closes.
 * MessageChangeListener calls updateOkButton on each edit, so OK is enabled only while the editor
 * returns a message.
 */
package talvatra;

import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ChangeSetPropertiesDialog extends BaseDialog {

  private final SvnUrl url;
  private final ConfigHolder filter;
  private final RepositoryContext3 observer;
  private final ChangeCallback callback;
  private final Set files;

  /**
   * These three fields hold the initial values until onOk overwrites them with what the user
   * chose.
   */
  private boolean keepFiles;
  private boolean keepUnversioned;
  private String message;

  private MessageHistoryController messageEditor;
  private CheckOption keepFilesCheckbox;
  private CheckOption keepUnversionedCheckbox;

  public ChangeSetPropertiesDialog(Set files, String message, boolean keepFiles, boolean keepUnversioned, SvnUrl url, ConfigHolder filter, RepositoryContext3 observer, ChangeCallback callback, @NotNull DialogDisplayer displayer) {
    super(268437616, "Edit change set properties", "The message will be used as default when eventually committing the change set. Other options define which files should be kept in the change set.", displayer);

    this.files = files;
    this.message = message;
    this.keepFiles = keepFiles;
    this.keepUnversioned = keepUnversioned;
    this.url = url;
    this.filter = filter;
    this.observer = observer;
    this.callback = callback;

    setTitle("Change Set Properties");
  }

  @Override
  @NotNull
  protected Control createContent(@NotNull Composite parent) {
    Composite composite = SwtUtil.createComposite(parent);
    Composite composite2 = SwtUtil.createComposite(composite);

    // The editor is built inside its own sub-composite, which the grid then places as one cell.
    messageEditor = MessageHistoryController.createFor(files, url, filter, observer, callback, getDisplayer(), composite2);
    messageEditor.updateSuggestions(message, null);
    messageEditor.layoutWithHistory();

    keepFilesCheckbox = new CheckOption(ChangeSetStrings.getDeleteWhenEmptyDescription(), composite);
    keepFilesCheckbox.setSelected(keepFiles);

    keepUnversionedCheckbox = new CheckOption(ChangeSetStrings.getDropUncommittableDescription(), composite);
    keepUnversionedCheckbox.setSelected(keepUnversioned);

    // The listener is registered before the first updateOkButton call, so the OK state is set both
    // now and on every later edit.
    messageEditor.setOptions(new MessageChangeListener(this));
    updateOkButton();

    // All three editors share one OptionsModel, which is committed once they are attached.
    OptionsModel optionsModel = OptionsModel.create();
    messageEditor.setContext(optionsModel);
    keepFilesCheckbox.setEditorContext(optionsModel);
    keepUnversionedCheckbox.setEditorContext(optionsModel);
    optionsModel.commit();

    GridBuilder grid = GridBuilder.create(composite);
    grid.startGrid();

    // Layout

    grid.addColumn();
    grid.addRow();
    grid.addGap();
    grid.addRow();
    grid.addGap();

    // Content

    grid.add(composite2, 0, 0);
    grid.add(keepFilesCheckbox, 2, 0);
    grid.add(keepUnversionedCheckbox, 4, 0);

    return composite;
  }

  @Override
  protected void setInitialFocus() {
    messageEditor.getControl().setFocus();
  }

  @Override
  protected void onOk() {
    // The widget values are captured before super.onOk, because the widgets may no longer be
    // usable after it returns.
    message = messageEditor.getMessage();
    keepFiles = keepFilesCheckbox.isSelected();
    keepUnversioned = keepUnversionedCheckbox.isSelected();

    super.onOk();
  }

  @Nullable
  public String getMessage() {
    return message;
  }

  public boolean isKeepFiles() {
    return keepFiles;
  }

  public boolean isKeepUnversioned() {
    return keepUnversioned;
  }

  final void updateOkButton() {
    // OK is disabled whenever the message editor returns null.
    getOkButton().setEnabled(messageEditor.getMessage() != null);
  }
}
