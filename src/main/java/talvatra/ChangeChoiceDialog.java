/*
 * Dialog that asks whether to show property changes, the file change report, or both, for a
 * selected directory. Options that don't apply are disabled and a usable default is preselected.
 * The choice is captured on OK, so ApplyChangesTask can read it afterwards through the two query
 * methods.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class ChangeChoiceDialog extends DialogPanel {

  // constants ----------------------------------------------------------------------------------------------------

  private static final Labeled LABEL_PROPERTIES = new TextLabel("Show property changes only");
  /**
   * These label instances, like LABEL_PROPERTIES, also serve as option keys: choices are compared
   * with them by identity using ==.
   */
  private static final Labeled LABEL_FILES = new TextLabel("Show file Change Report only");
  private static final Labeled LABEL_BOTH = new TextLabel("Show property changes and file Change Report");

  // fields -------------------------------------------------------------------------------------------------------

  private final boolean hasPropertyChanges;
  private final boolean hasFileChanges;

  private RadioGroup choiceGroup;
  private Object selected;

  // setup --------------------------------------------------------------------------------------------------------

  public ChangeChoiceDialog(boolean hasPropertyChanges, boolean hasFileChanges, @NotNull DialogDisplayer parentShell) {
    super(268437600, parentShell);
    this.hasPropertyChanges = hasPropertyChanges;
    this.hasFileChanges = hasFileChanges;

    // At least one kind of change is required; with neither, every option would be disabled and
    // nothing could be chosen.
    Preconditions.checkState(hasPropertyChanges || hasFileChanges);

    setTitle(Resources.getTitle());
  }

  @Override
  @NotNull
  protected Control createDialogArea(@NotNull Composite parent) {
    Composite panel = SwtUtil.createComposite(parent);

    choiceGroup = RadioGroup.create(Resources.getTitle(), new ChoiceModel(), panel);
    choiceGroup.addOption(LABEL_PROPERTIES);
    choiceGroup.addOption(LABEL_FILES);
    choiceGroup.addOption(LABEL_BOTH);
    // Properties is preselected before build; the checks below may move the choice once the
    // options exist.
    choiceGroup.select(LABEL_PROPERTIES);
    choiceGroup.build();

    // Disable options that are not applicable
    choiceGroup.setEnabled(LABEL_PROPERTIES, hasPropertyChanges);
    choiceGroup.setEnabled(LABEL_FILES, hasFileChanges);
    choiceGroup.setEnabled(LABEL_BOTH, hasPropertyChanges && hasFileChanges);

    // initial is read once, so both checks test the same value. With properties preselected, only
    // the first check can fire, and it moves the choice to files when there are no property
    // changes. Example: hasPropertyChanges=false, hasFileChanges=true selects files; both true
    // keeps properties.
    Labeled initial = (Labeled) choiceGroup.getSelection();
    if (!hasPropertyChanges && initial == LABEL_PROPERTIES || initial == LABEL_BOTH) {
      choiceGroup.select(LABEL_FILES);
    }
    if (!hasFileChanges && initial == LABEL_FILES || initial == LABEL_BOTH) {
      choiceGroup.select(LABEL_PROPERTIES);
    }

    // The listener is added only after the default is settled, so it is not notified of the
    // programmatic selects above.
    choiceGroup.addListener(inputListener);

    return panel;
  }

  @Override
  protected void okPressed() {
    // The choice is captured only here, before the base okPressed runs; until then selected stays
    // null and both query methods return false.
    selected = choiceGroup.getSelection();

    super.okPressed();
  }

  /**
   * The both option counts for each side, so choosing it makes both query methods return true.
   */
  public boolean isPropertyChangeSelected() {
    return selected == LABEL_PROPERTIES || selected == LABEL_BOTH;
  }

  public boolean isFileChangeSelected() {
    return selected == LABEL_FILES || selected == LABEL_BOTH;
  }
}
