/*
 * Offers an action for exactly one selectable entry that opens that item by its type. It pairs the
 * item's URL and revision with the selection's repository URL. It then fires an open task through
 * the change notifier, together with the environment's editor factory, compare tools and data
 * source.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Action that opens the single selected revision item by its type.
 */
public final class MoveAction extends ActionBase {
  private final DialogDisplayer callback;
  private final ChangeNotifier consumer;

  @Nullable
  public static MoveAction create(@NotNull CommandSelection selection, ChangeNotifier note, DialogDisplayer callback) {
    ConfigStore store = selection.getContext().getConfigStore();
    if (!store.isEnabled()) {
      return null;
    }

    return new MoveAction(selection, note, callback);
  }

  private MoveAction(@NotNull CommandSelection selection, ChangeNotifier note, DialogDisplayer callback) {
    super(selection);

    this.consumer = note;
    this.callback = callback;

    initialize();
  }

  protected boolean isApplicable(@NotNull CommandSelection selection) {
    if (selection.isEmpty()) {
      return false;
    }

    // Only selectable entries count. With RevisionSelection that excludes a selected directory,
    // and it excludes revisions when the revision list is not selectable.
    int size = selection.listEntriesFiltered(true, false, false).size();
    return size == 1;
  }

  protected boolean canApply(@NotNull CommandSelection selection) {
    return isApplicable(selection);
  }

  protected void performAction(@NotNull CommandSelection selection) {
    LogContext context = selection.getContext();

    List locals = selection.listEntriesFiltered(true, false, false);
    // Fails rather than guessing when the selection does not hold exactly one entry.
    Preconditions.check(locals.size() == 1);
    RevisionItem revisionItem = (RevisionItem) locals.get(0);

    LogEnvironment editors = context.getEnvironment();

    SvnUrl source = revisionItem.getUrl();
    ItemRevision item = selection.getRepositoryUrl();
    RevisionedItem origin = RevisionedItem.of(source, revisionItem.getRevision().getRevision());
    consumer.fire(new OpenByTypeTask(origin, item, callback, editors.getEditorFactory(), new ToolOpenerLookup(editors.getCompareTools()), context.getDataSource()));
  }

  /**
   * The Object overloads cast to CommandSelection and delegate; canApply is the same test as
   * isApplicable.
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
