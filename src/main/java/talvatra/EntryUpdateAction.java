/*
 * Offers removal of the tag/branch layout registered for the selected directory entry. It is
 * eligible only when such a layout already exists in the tracker. Performing it asks for
 * confirmation in a dialog, and EntryUpdateCallback then removes the layout and reloads the tree.
 * Like the other entry actions, it is created only while the result filter is enabled.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EntryUpdateAction extends EligibilityFilter<RevisionEntriesModel> {
  final TagBranchLayouts tracker;
  final RepositoryBrowserModel context;

  @Nullable
  public static EntryUpdateAction create(@NotNull RevisionEntriesModel filter, RepositoryBrowserModel context, TagBranchLayouts tracker) {
    if (filter == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else {
      // Returns null when the result filter is disabled, so no action is built.
      return !filter.getResultFilter().isEnabled() ? null : new EntryUpdateAction(filter, context, tracker);
    }
  }

  private EntryUpdateAction(@NotNull RevisionEntriesModel filter, RepositoryBrowserModel context, TagBranchLayouts tracker) {
    super(filter);
    if (filter == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else {
      this.context = context;
      this.tracker = tracker;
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
      DirectoryNode entry = filter.getEntry();
      // The tracker lookup here is what disables the action for entries that have no layout yet.
      return entry != null && this.tracker.findLayout(entry.getFullInfo(), false) != null;
    }
  }

  @Override
  protected void perform(@NotNull RevisionEntriesModel filter) {
    if (filter == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else {
      DirectoryNode entry = filter.getEntry();
      // The layout is looked up again at perform time. If it has disappeared since the eligibility
      // check, the method returns without showing anything.
      Layout layout = this.tracker.findLayout(entry.getFullInfo(), false);
      if (layout == null) {
        return;
      }

      // The message names the layout's root URL. The removal itself is deferred to the callback
      // handed to show.
      ConfirmationDialog task = new ConfirmationDialog(LayoutStrings.getRemoveTitle(), LayoutStrings.getRemoveMessage(layout.getRootUrl()), LayoutStrings.getRemoveButton(), LayoutStrings.getRemoveDetails(), false, null, this.context.getContext());
      task.show(new EntryUpdateCallback(this, layout));
    }
  }
}
