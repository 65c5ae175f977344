/*
 * Confirmation dialog for removing files or directories from version control. It shows a message,
 * a radio pair choosing between deleting locally and only unversioning, and a force checkbox. The
 * confirmation text is stored before initDialog is called, so it is already set if the content is
 * built there. okPressed copies the widget states into plain fields before closing, and callers
 * read them through isDeleteLocally and isForce.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class RemoveDialog extends ChoiceDialogBase {
   private final String title;
   private RadioButton deleteLocallyCheck;
   private CheckBox forceCheck;
   private boolean deleteLocally;
   private boolean force;

   public RemoveDialog(int selectionSize, boolean isDirectory, @NotNull DialogDisplayer displayer) {
      super(268437600, displayer);
      this.title = RemoveStrings.getRemoveConfirmation(selectionSize, isDirectory);
      this.initDialog();
      this.setTitle(RemoveStrings.getRemoveTitle(selectionSize, isDirectory));
      this.getOkButton().setText(RemoveStrings.getRemoveButtonText());
   }

   @Override
   @NotNull
   protected Control createContent(@NotNull Composite owner) {
      Composite panel = SwtUtil.createComposite(owner);
      RadioButtonGroup group = new RadioButtonGroup();
      this.deleteLocallyCheck = new RadioButton(RemoveStrings.getRemoveAndDeleteLabel(), group, panel);
      // Not kept in a field: its state follows from deleteLocallyCheck, since both buttons share
      // one radio group.
      RadioButton justUnversionCheck = new RadioButton(RemoveStrings.getJustUnversionLabel(), group, panel);
      this.forceCheck = new CheckBox(RemoveStrings.getForceRemovalLabel(), panel);
      this.deleteLocallyCheck.addListener(this.listener);
      justUnversionCheck.addListener(this.listener);
      this.forceCheck.addListener(this.listener);
      // Tracks alternate between content rows and gaps. The label goes in fill row 0, the radio
      // buttons in rows 2 and 4 (row 4 compact), and the force checkbox in row 6.
      GridBuilder gb = GridBuilder.create(panel);
      gb.addFillRow();
      gb.addGap();
      gb.addRow();
      gb.addGap();
      gb.addCompactRow();
      gb.addGap();
      gb.addRow();
      gb.addGap();
      gb.add(LabelFactory.createLabel(this.title, Environment.getInstance().getLabelWidth(), panel), 0, 0);
      gb.add(this.deleteLocallyCheck, 2, 0, 1, 1);
      gb.add(justUnversionCheck, 4, 0, 1, 1);
      gb.add(this.forceCheck, 6, 0);
      return panel;
   }

   @Override
   protected void okPressed() {
      // Copying on OK keeps the choices readable from the fields after the dialog closes; if it is
      // cancelled, both stay false.
      this.deleteLocally = this.deleteLocallyCheck.isSelected();
      this.force = this.forceCheck.isSelected();
      super.okPressed();
   }

   public boolean isDeleteLocally() {
      return this.deleteLocally;
   }

   public boolean isForce() {
      return this.force;
   }
}
