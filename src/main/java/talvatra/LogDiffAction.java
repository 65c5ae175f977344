/*
 * Opens a checkout dialog for the selected directory entry. perform builds the entry's full URL
 * and collects the selected revision, the selected path and the layouts. It then hands these to
 * CheckoutResultFilter.resolve with a LogDiffResultHandler. When the handler receives a result, it
 * shows a CheckoutDialog seeded from the settings service's defaults. LogDiffCallback then stores
 * the dialog's settings back into that service.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogDiffAction extends EligibilityFilter<RevisionEntriesModel> {
  final HasCheckoutSettings logCallback;
  final RepositoryBrowserModel context;
  final CheckoutService settings;

  @Nullable
  public static LogDiffAction create(@NotNull RevisionEntriesModel filter, RepositoryBrowserModel context, HasCheckoutSettings logCallback, CheckoutService settings) {
    if (filter == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else {
      // Returns null when the result filter is disabled, so no action is built.
      return !filter.getResultFilter().isEnabled() ? null : new LogDiffAction(filter, context, logCallback, settings);
    }
  }

  private LogDiffAction(@NotNull RevisionEntriesModel filter, RepositoryBrowserModel context, @NotNull HasCheckoutSettings logCallback, CheckoutService settings) {
    super(filter);
    if (filter == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else if (logCallback == null) {
      // The index counts parameters from zero, so "2" refers to logCallback, the third argument.
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"2"}));
    } else {
      this.context = context;
      this.settings = settings;
      this.logCallback = logCallback;
      this.initialize();
    }
  }

  @Override
  protected boolean isEligible(@NotNull RevisionEntriesModel filter) {
    if (filter == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else if (!super.isEligible(filter)) {
      return false;
    } else {
      // Both checks are required because perform unwraps the entry and the selected path through
      // NullGuard.
      return filter.getEntry() != null && this.context.getState().getSelectedPath() != null;
    }
  }

  @Override
  protected void perform(@NotNull RevisionEntriesModel filter) {
    if (filter == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else {
      // Safe to unwrap because isEligible already required a selected entry.
      DirectoryNode entry = (DirectoryNode) NullGuard.notNull(filter.getEntry());
      ViewContext2 viewContext = this.context.getSession();
      SvnUrl view = this.context.getCurrentUrl();
      SvnUrl reference = this.context.getRevisionUrl();
      Long revision = this.context.getSelectedRevision();
      RepoPath pegTarget = (RepoPath) NullGuard.notNull(this.context.getState().getSelectedPath());
      TagBranchLayouts tracker = viewContext.getLocation();
      // This local shadows the field of the same name, so the field is reached only as
      // this.context in the lines below.
      DialogDisplayer context = this.context.getContext();
      // The target URL is the browser's current URL with the entry's path appended. For a current
      // URL ending in /repo and an entry path of trunk/lib, the result ends in /repo/trunk/lib.
      CheckoutResultFilter.resolve(view.appendPath(entry.getPath2()), reference, tracker, this.context.getItemRevision(), context, new LogDiffResultHandler(this, revision, entry, pegTarget, tracker, viewContext, context));
    }
  }
}
