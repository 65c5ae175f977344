/*
 * Provides the "show revision" action for the repository browser. It is eligible while the browser
 * has a selection. Performing it opens a RevisionPanel, and ApplyRevisionCallback then writes the
 * chosen revision into the browser model.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RevisionChooser extends BaseEligibilityFilter<RevisionEntriesModel> {
  final RepositoryBrowserModel context;

  public static Action create(RepositoryBrowserModel context) {
    // The browser state's presenter serves as the entry model the action watches for eligibility.
    Action action = new RevisionChooser(context.getState().getPresenter(), context);
    action.setText(BrowserStrings.getShowRevisionLabel());
    return action;
  }

  public RevisionChooser(@NotNull RevisionEntriesModel filter, RepositoryBrowserModel context) {
    super(filter);
    this.context = context;
    initialize();
  }

  @Override
  protected boolean isEligible(@NotNull RevisionEntriesModel target) {
    if (target == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else if (!super.isEligible(target)) {
      return false;
    } else {
      // Any non-null selection enables the action, whether a directory or a file.
      return this.context.getState().getSelection() != null;
    }
  }

  @Override
  protected void perform(@NotNull RevisionEntriesModel filter) {
    if (filter == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else {
      RevisionPanel panel = new RevisionPanel(this.context, this.context.getContext());
      panel.show(new ApplyRevisionCallback(this, panel));
    }
  }
}
