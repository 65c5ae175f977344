/*
 * Offers an action for exactly one versioned entry that has a known merge source whose URL differs
 * from the entry's own. Running it opens that source location at the item's URL and revision, and
 * the resulting commands go through a CopyResultHandler.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Action that opens the merge source location of the single selected revision item.
 */
public final class CopyAction extends ActionBase {
  private final DialogDisplayer callback;
  private final SelectionBase parentSelection;

  @Nullable
  public static CopyAction create(@NotNull CommandSelection selection, @Nullable SelectionBase parentSelection, DialogDisplayer callback) {
    ConfigStore store = selection.getContext().getConfigStore();
    if (!store.isEnabled()) {
      return null;
    }

    return new CopyAction(selection, parentSelection, callback);
  }


  private CopyAction(@NotNull CommandSelection selection, SelectionBase _parentSelection, @NotNull DialogDisplayer callback) {
    super(selection);
    this.callback = callback;

    parentSelection = _parentSelection;

    // Runs only after both fields are set, so anything it consults already sees the parent
    // selection and callback.
    initialize();
  }

  protected boolean isApplicable(@NotNull CommandSelection selection) {
    // An empty parent selection disables the action even when this selection holds a usable entry.
    if (parentSelection != null && parentSelection.isEmpty()) {
      return false;
    }

    if (selection.isEmpty()) {
      return false;
    }

    List items = selection.listEntriesFiltered(true, true, false);
    if (items.size() != 1) {
      return false;
    }

    RevisionItem revisionItem = (RevisionItem) items.get(0);
    return findRemoteSource(revisionItem, selection) != null;
  }

  protected boolean canApply(@NotNull CommandSelection selection) {
    return isApplicable(selection);
  }

  protected void performAction(@NotNull CommandSelection model) {
    LogContext context = model.getContext();

    List remoteList = model.listEntriesFiltered(true, true, false);
    // Fails rather than acting on zero or several entries, or on a missing source location.
    Preconditions.check(remoteList.size() == 1);
    RevisionItem item = (RevisionItem) remoteList.get(0);

    RepositoryLocation location = findRemoteSource(item, model);
    Preconditions.checkNotNull(location);

    RevisionOpener.open(location, new LockInfo(item.getUrl(), item.getRevision().getRevision()), new CopyResultHandler(this, context, model), callback);
  }

  @Nullable
  private RepositoryLocation findRemoteSource(RevisionItem revisionItem, CommandSelection model) {
    MergeSource entryTarget = model.getEntryTarget(revisionItem);
    if (entryTarget == null) {
      return null;
    }

    SvnUrl url = entryTarget.getSourceUrl();
    // An item that is already at the merge source URL has nothing to open, so it yields null just
    // like a missing merge source.
    if (url != null && url.equals(revisionItem.getUrl())) {
      return null;
    }

    return entryTarget.getLocation();
  }

  /**
   * The Object overloads cast to CommandSelection and delegate to the typed methods; canApply is
   * the same test as isApplicable.
   */
  @Override
  protected boolean isEnabled(@NotNull Object object) {
    return canApply((CommandSelection) object);
  }

  @Override
  protected void perform(@NotNull Object object) {
    performAction((CommandSelection) object);
  }

  @Override
  protected boolean isApplicable(@NotNull Object object) {
    return isApplicable((CommandSelection) object);
  }
}
