/*
 * Action that runs the refresh action of the browser model's state whenever the entries have a
 * tree selection. The refresh action is read once in the constructor and kept, so each run uses
 * that same instance. The Object overloads cast their argument and hand it to the typed methods.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class RefreshTreeAction extends BaseEligibilityFilter {
  private final Action refreshAction;

  public RefreshTreeAction(@NotNull RevisionEntriesModel entries, @NotNull RepositoryBrowserModel model) {
    super(entries);
    if (entries == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else if (model == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    else {
      // Stored at construction; a different refresh action that the state returns later is not
      // picked up.
      this.refreshAction = model.getState().getRefreshAction();
      this.initialize();
    }
  }

  protected void executeOn(@NotNull RevisionEntriesModel entries) {
    if (entries == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else {
      // The entries are only checked for null; the refresh itself does not depend on them.
      this.refreshAction.perform();
    }
  }

  protected boolean isEligible(@NotNull RevisionEntriesModel entries) {
    if (entries == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else {
      // Unlike the other actions here, this does not ask super.isEligible, so only the presence of
      // a tree selection counts.
      return entries.getSelection().getTreeSelection() != null;
    }
  }

  @Override
  protected void perform(@NotNull Object object) {
    if (object == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else {
      // The cast throws ClassCastException for anything other than a RevisionEntriesModel.
      this.executeOn((RevisionEntriesModel)object);
    }
  }

  @Override
  protected boolean isEligible(@NotNull Object object) {
    if (object == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else {
      return this.isEligible((RevisionEntriesModel)object);
    }
  }
}
