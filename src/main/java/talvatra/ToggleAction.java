/*
 * Offers a checkable action that flips its own toggled flag and reapplies the frame's log view
 * selection with a resolved URL. create returns null when not enabled. On each run the flag
 * changes even if the view has nothing selected. The URL is the frame's mapping of the selected
 * item, or the environment root when that mapping is null.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ToggleAction extends ActionBase {
  private final AbstractLogFrame frame;
  private boolean toggled;

  @Nullable
  public static ToggleAction create(AbstractLogFrame frame0, boolean enabled, @NotNull CommandSelection sel0) {
    if (sel0 == null)
      throw new IllegalArgumentException("no selection");
    if (!enabled)
      return null;
    return new ToggleAction(frame0, sel0);
  }

  private ToggleAction(AbstractLogFrame frame0, CommandSelection sel0) {
    super(sel0);
    frame = frame0;
    setToggleable(true);
    // toggled is still false at this point, so the action starts unchecked.
    setChecked(toggled);
    this.init();
  }

  protected boolean isApplicable(@NotNull CommandSelection sel) {
    if (sel == null)
      throw new IllegalArgumentException("no selection");
    return !sel.isEmpty();
  }

  protected void applyToggle(@NotNull CommandSelection sel) {
    if (sel == null)
      throw new IllegalArgumentException("no selection");
    // The flag is flipped before the selection is checked, so isToggled changes even when no item
    // is selected.
    toggled = !toggled;
    RevisionBrowserModel model3 = frame.getLogView();
    RevisionItem item1 = (RevisionItem)model3.getSelection();
    if (item1 == null)
      return;
    SvnUrl t = frame.selectionToRevision(item1);
    if (t == null)
      t = frame.getEnvironment().getRoot();
    model3.setSelection(item1, t);
  }
  
  public boolean isToggled() {
    return toggled;
  }

  @Override
  protected void perform(@NotNull Object obj) {
    if (obj == null)
      throw new IllegalArgumentException("no selection");
    applyToggle((CommandSelection)obj);
  }

  @Override
  protected boolean isApplicable(@NotNull Object obj) {
    if (obj == null)
      throw new IllegalArgumentException("no selection");
    return isApplicable((CommandSelection)obj);
  }
}
