/*
 * Offers an action on the selected directory entry that opens a tag/branch layout dialog for it.
 * The layout is found or built through the tracker, using the browser's revision URL as reference.
 * After the dialog closes, CopySourceLookupCallback registers the layout and reloads the tree. The
 * action exists only while the entry model's result filter is enabled. It is eligible only when a
 * directory entry is selected.
 */
package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CopySourceLookup extends EligibilityFilter<RevisionEntriesModel> {
  final TagBranchLayouts mergeTracker;
  final RepositoryBrowserModel context;

  @Nullable
  public static CopySourceLookup create(@NotNull RevisionEntriesModel filter, RepositoryBrowserModel context, TagBranchLayouts mergeTracker) {
    if (filter == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else {
      return !filter.getResultFilter().isEnabled() ? null : new CopySourceLookup(filter, context, mergeTracker);
    }
  }

  private CopySourceLookup(@NotNull RevisionEntriesModel filter, RepositoryBrowserModel context, TagBranchLayouts mergeTracker) {
    super(filter);
    if (filter == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else {
      this.context = context;
      this.mergeTracker = mergeTracker;
      // Runs after both fields are assigned, as the last constructor step.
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
      // A directory entry must be selected; perform dereferences it without a further check.
      return filter.getEntry() != null;
    }
  }

  @Override
  protected void perform(@NotNull RevisionEntriesModel filter) {
    if (filter == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else {
      DirectoryNode entry = filter.getEntry();
      SvnUrl entryUrl = entry.getFullInfo();
      SvnUrl reference = this.context.getRevisionUrl();
      DialogDisplayer displayer = this.context.getContext();
      Layout entryLayout = this.mergeTracker.findOrCreateLayout(entryUrl, false, reference);
      // When the entry's own layout exists but is disabled, the first subdirectory with an enabled
      // layout whose root covers the entry URL replaces it. For example, a disabled layout on the
      // entry is swapped for an enabled one found on a child, provided that child layout's root
      // covers the entry.
      if (entryLayout != null && !entryLayout.isEnabled()) {
        Iterator iterator = entry.getSubdirectories().iterator();

        while (iterator.hasNext()) {
          DirectoryNode subdir = (DirectoryNode) iterator.next();
          Layout layout = this.mergeTracker.findOrCreateLayout(subdir.getFullInfo(), false, reference);
          if (layout != null && layout.isEnabled() && layout.getRootUrl().covers(entryUrl)) {
            entryLayout = layout;
            break;
          }
        }
      }

      // Captures the layout after the subdirectory search, so the callback registers the same
      // object the dialog was opened on.
      Layout copySrc = entryLayout;
      TagBranchLayoutDialog src = new TagBranchLayoutDialog(entryLayout, this.context.getRevisionUrl(), entry.getFullInfo(), false, this.mergeTracker.getDefaultLayout(), displayer);
      src.show(new CopySourceLookupCallback(this, src, copySrc));
    }
  }
}
