/*
 * Asks whether files that need a lock should be locked before opening them. Besides the message it
 * shows a text panel and two check boxes. It replaces the base dialog's OK and Cancel with its own
 * buttons: two affirmative ones, with ids 8 and 4, and a cancel. Any button press stores the panel
 * text, and button 8 also stores the check-box states. LockDialogHandler reads all three through
 * the getters when its callback runs.
 */
package talvatra;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class LockConfirmationDialog extends BaseDialog
{
  private final MessageTextPanelFactory messageFactory;
  private MessageTextPanel messagePanel;
  private CheckBox lockCheck;
  private CheckBox forceCheck;
  /**
   * Null until a button is pressed; both flags below stay false unless button 8 was pressed.
   */
  private String selectedOption;
  private boolean lockRequested;
  private boolean forceRequested;

  public LockConfirmationDialog(@NotNull String message,
                                @NotNull MessageTextPanelFactory messageFactory,
                                @NotNull DialogDisplayer dialogs)
  {
    // Java requires super first, so the null checks run only after the base constructor has the
    // arguments.
    super(268437616, LockDialogText.dialogStyle(), message, dialogs);

    if (message == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }

    if (messageFactory == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }

    if (dialogs == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
    }

    this.messageFactory = messageFactory;
    getFooter().setText(LockDialogText.helpText());
  }

  @Override
  @NotNull
  protected Control createContents(@NotNull Composite container)
  {
    if (container == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }

    Composite panel = SwtUtil.createContainer(container);
    // The panel is created inside the container with the title and the dialog displayer.
    this.messagePanel = this.messageFactory.create(LockDialogText.messageTitle(), getDialogs(), panel);
    this.lockCheck = new CheckBox(LockDialogText.lockCheckLabel(), panel);
    this.forceCheck = new CheckBox(LockDialogText.forceCheckLabel(), panel);
    // The force box starts checked.
    this.forceCheck.setChecked(true);
    // The panel and both boxes are bound to the optionsModel inherited from the base dialog.
    this.messagePanel.setContext(this.optionsModel);
    this.lockCheck.bind(this.optionsModel);
    this.forceCheck.bind(this.optionsModel);

    GridBuilder grid = GridBuilder.create(panel);
    grid.startRow();
    grid.endRow();
    grid.addGap();
    grid.addFill();
    grid.addGap();
    grid.endRow();
    grid.addGap();
    grid.endRow();
    grid.add(this.messagePanel.getLabelControl(), 0, 0);
    grid.add(this.messagePanel.getControl(), 2, 0, true, true, true, false);
    grid.add(this.lockCheck, 4, 0);
    grid.add(this.forceCheck, 6, 0);

    if (panel == null)
    {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return panel;
  }

  @Override
  protected void initDialog()
  {
    // The base's OK and Cancel give way to this dialog's three buttons, in their place.
    for (Button button : new Button[] {getOkButton(), getCancelButton()})
    {
      button.setVisible(false);
      ((GridData) button.getLayoutData()).exclude = true;
    }
    // The button bar sits on the OK button's parent, so the new buttons take the hidden ones' row.
    createButtons(new ButtonBar(this, getOkButton().getParent()));
  }

  private void createButtons(@NotNull ButtonBar buttonBar)
  {
    if (buttonBar == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }

    // Id 8 is the default button; id 4 follows. Both, and the cancel button, are registered with
    // optionsModel.
    Button okBtn = buttonBar.addButton(new ButtonAction(this, LockDialogText.okLabel(),
        8), ButtonType.AFFIRMATION);
    this.optionsModel.register(okBtn);
    this.optionsModel.register(buttonBar.addButton(new ButtonAction(this, LockDialogText.forceLabel(),
        4), ButtonType.AFFIRMATION));
    this.optionsModel.register(buttonBar.addButton(getCancelText(), ButtonType.CANCEL));

    setDefaultButton(okBtn);
  }

  @Override
  protected void buttonPressed(int buttonId)
  {
    // Stored for every button, cancel included.
    this.selectedOption = this.messagePanel.getText();

    // The check boxes only count for the first button (id 8).
    if (buttonId == 8)
    {
      this.lockRequested = this.lockCheck.isChecked();
      this.forceRequested = this.forceCheck.isChecked();
    }

    super.buttonPressed(buttonId);
  }

  @Nullable
  public String getSelectedOption()
  {
    return this.selectedOption;
  }

  public boolean isLockRequested()
  {
    return this.lockRequested;
  }

  public boolean isForceRequested()
  {
    return forceRequested;
  }
}
