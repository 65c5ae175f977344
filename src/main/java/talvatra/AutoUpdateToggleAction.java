/*
 * Provides a checkable action that switches the log tree model between showing all entries and
 * hiding unrelated ones, and saves that choice in the report settings. The model holds the state
 * that counts. The constructor seeds the model from the saved setting, registers this action as a
 * listener, and sets the check mark. Each change notice re-reads the model through updateState. A
 * toggle flips the model's current value and writes it to the settings first, then to the model.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AutoUpdateToggleAction extends ActionBase implements ModelListener {
  private final LogTreeModel model;
  private final RevisionReportSettings option;

  @Nullable
  public static AutoUpdateToggleAction create(@NotNull RevisionSelection sel, @NotNull LogTreeModel model2, @NotNull RevisionReportSettings option2) {
    if (sel == null)
      throw new IllegalArgumentException("no selection");
    if (model2 == null)
      throw new IllegalArgumentException("no model");
    if (option2 == null)
      throw new IllegalArgumentException("no option");
    // Returns null instead of an action when the context's config store is not available, so
    // callers must cope with a missing action.
    ConfigStore store = sel.getContext().getConfigStore();
    if (!store.isAvailable())
      return null;
    return new AutoUpdateToggleAction(model2, option2, sel);
  }

  private AutoUpdateToggleAction(@NotNull LogTreeModel model2, @NotNull RevisionReportSettings option2, @NotNull RevisionSelection sel) {
    super(sel);
    if (model2 == null)
      throw new IllegalArgumentException("no model");
    if (option2 == null)
      throw new IllegalArgumentException("no option");
    if (sel == null)
      throw new IllegalArgumentException("no selection");
    model = model2;
    option = option2;
    
    setToggleable(true);
    // The model is seeded before the listener is added, so the check mark is set explicitly by
    // updateState at the end of the constructor.
    model2.setHideUnrelated(option2.isReportOnlyChanged());
    model2.addListener(this);
    this.init();
    updateState();
  }

  protected boolean isApplicable(@NotNull CommandSelection sel) {
    if (sel == null)
      throw new IllegalArgumentException("no selection");
    return true;
  }

  protected void applyToggle(@NotNull CommandSelection sel) {
    if (sel == null)
      throw new IllegalArgumentException("no selection");
    // The new value is derived from the model, not from the check mark. For example, if the model
    // currently hides unrelated entries (true), both the settings and the model become false.
    boolean flag1 = !model.isHideUnrelated();
    option.setReportOnlyChanged(flag1);
    model.setHideUnrelated(flag1);
  }

  public void onModelChanged(LogTreeModel model2) {
    updateState();
  }
  
  public void updateState() {
    setChecked(model.isHideUnrelated());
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

	@Override
	public void notifyChanged(Object model) {
		onModelChanged((LogTreeModel)model);
	}
}
