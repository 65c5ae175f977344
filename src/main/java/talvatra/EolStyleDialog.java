/*
 * Dialog that lets the user pick an end-of-line style and a force flag. createContent builds one
 * radio group from the five style options, preselects the button matching the initial style, and
 * lays them out with the force checkbox. onOk turns the selected button back into an EolStyle, and
 * the getters report the choice after confirmation.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class EolStyleDialog extends BaseDialog {

  private final EolStyle initialStyle;

  private RadioOption lfButton;
  private RadioOption crButton;
  private RadioOption crlfButton;
  private RadioOption nativeButton;
  private CheckOption forceCheckbox;

  private EolStyle selectedStyle;
  private boolean force;

  public EolStyleDialog(@NotNull EolStyle initialStyle, @NotNull DialogDisplayer displayer) {
    super(268437616, EolStyleLabels.getDialogTitle(), EolStyleLabels.getDescription(), displayer);

    this.initialStyle = initialStyle;

    setTitle(EolStyleLabels.getChangeTitle());
  }


  @Override
  @NotNull
  protected Control createContent(@NotNull Composite parent) {
    Composite composite = SwtUtil.createComposite(parent);

    // All five radio options share one group, so selecting one clears the others.
    RadioButtonGroup bg = new RadioButtonGroup();
    nativeButton = new RadioOption(EolStyleLabels.getNativeOption(), bg, composite);
    lfButton = new RadioOption(EolStyleLabels.getLfOption(), bg, composite);
    crButton = new RadioOption(EolStyleLabels.getCrOption(), bg, composite);
    crlfButton = new RadioOption(EolStyleLabels.getCrLfOption(), bg, composite);
    // The as-is option is a local variable, because onOk reaches it only as the fallback branch.
    RadioOption asIsButton = new RadioOption(EolStyleLabels.getAsIsOption(), bg, composite);
    forceCheckbox = new CheckOption(EolStyleLabels.getForceOption(), composite);

    // Each of the five EolStyle constants maps to one button. Any other value throws
    // FrameException instead of leaving no button selected.
    if (initialStyle == EolStyle.NATIVE) {
      nativeButton.select();
    } else if (initialStyle == EolStyle.LF) {
      lfButton.select();
    } else if (initialStyle == EolStyle.CR) {
      crButton.select();
    } else if (initialStyle == EolStyle.CRLF) {
      crlfButton.select();
    } else if (initialStyle == EolStyle.AS_IS) {
      asIsButton.select();
    } else {
      throw new FrameException();
    }

    nativeButton.setEditorContext(options);
    lfButton.setEditorContext(options);
    crButton.setEditorContext(options);
    crlfButton.setEditorContext(options);
    asIsButton.setEditorContext(options);
    forceCheckbox.setEditorContext(options);

    GridBuilder grid = GridBuilder.create(composite);

    // Layout

    grid.startOptions();
    grid.addGap();
    grid.addRow();
    grid.addGap();
    grid.addRow();
    grid.addGap();
    grid.addRow();
    grid.addGap();
    grid.addRow();
    grid.addGap();
    grid.addFill();
    grid.addGap();

    // Content

    grid.add(nativeButton, 0, 0, 1, 1);
    grid.add(lfButton, 2, 0, 1, 1);
    grid.add(crButton, 4, 0, 1, 1);
    grid.add(crlfButton, 6, 0, 1, 1);
    grid.add(asIsButton, 8, 0, 1, 1);
    grid.add(forceCheckbox, 10, 0);

    return composite;
  }

  @Override
  protected void onOk() {
    // The checks run in button order, and any state with none of the first four selected yields
    // AS_IS. For example, choosing the as-is button gives AS_IS.
    if (nativeButton.isSelected()) {
      selectedStyle = EolStyle.NATIVE;
    } else if (lfButton.isSelected()) {
      selectedStyle = EolStyle.LF;
    } else if (crButton.isSelected()) {
      selectedStyle = EolStyle.CR;
    } else if (crlfButton.isSelected()) {
      selectedStyle = EolStyle.CRLF;
    } else {
      selectedStyle = EolStyle.AS_IS;
    }
    force = forceCheckbox.isSelected();

    super.onOk();
  }

  /**
   * Null until onOk has run.
   */
  public EolStyle getSelectedStyle() {
    return selectedStyle;
  }

  public boolean isForce() {
    return force;
  }
}
