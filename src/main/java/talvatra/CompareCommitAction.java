/*
 * Compare action for rows of the commit list. create returns null when the compare options are
 * disabled, so callers must handle a missing action. Selecting a row runs runCompare: a directory
 * change queues a properties view against the session's base revision, and a file change starts a
 * comparison of that one target. The Object-typed isSelectable and onSelect cast their element to
 * TableRow and call the typed versions.
 */
package talvatra;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CompareCommitAction extends CommitCompareBase
{
  private final ProgressSink context;
  private final CompareContext settings;
  private final ChangeNotifier queue;
  private final WorkingCopyHolder session;
  private final DialogDisplayer notifier;
  private final WindowFactoryApi cache;
  private final OptionSet2 listener;
  private final DiffModel options;

  @Nullable
  public static CompareCommitAction create(final TableRow row, final CompareContext settings, final ChangeNotifier executor,
                                           final WorkingCopyHolder source, final DialogDisplayer clock,
                                           final WindowFactoryApi cache, final OptionSet2 eventListener,
                                           final DiffModel optionStore, final ProgressSink eventBroker)
  {
    final CompareOptions configuration = settings.getCompareOptions();

    if (!configuration.isEnabled())
      return null;

    return new CompareCommitAction(row, settings, executor, source, clock, cache, eventListener, optionStore, eventBroker);
  }

  private CompareCommitAction(@NotNull final TableRow row, final CompareContext settings, final ChangeNotifier executor,
                              final WorkingCopyHolder source, final DialogDisplayer clock, final WindowFactoryApi cache,
                              final OptionSet2 eventListener, final DiffModel optionStore, final ProgressSink eventBroker)
  {
    super(row);

    this.settings = settings;
    this.queue = executor;
    this.session = source;
    this.notifier = clock;
    this.cache = cache;
    this.listener = eventListener;
    this.options = optionStore;
    this.context = eventBroker;

    // Called only after every field has been assigned.
    initialize();

    setLabel("commit-wizard compare");
  }

  @Override
  protected boolean isSelectable(@NotNull final TableRow row)
  {
    // A row passes only if the base class accepts it and its value is a non-null CommitItem.
    if (!super.isSelectable(row))
      return false;

    final CommitItem item = (CommitItem) row.getValue();

    return item != null;
  }

  protected void runCompare(@NotNull final TableRow row)
  {
    final CommitItem item = (CommitItem) row.getValue();

    // A row without an item does nothing here, even when it reaches this method through onSelect.
    if (item == null)
      return;

    final WorkingPath change = item.getChange().getPath();

    // A directory is shown by its properties at the base revision, as a task queued on the
    // notifier queue. Any other path goes to a content comparison of a one-element target list,
    // using the reset action from the diff model.
    if (change.isDirectory()) {
      final ItemRevision baseRevision = session.getRevision();
      final ShowPropertiesAction action = new ShowPropertiesAction(change.getTarget(), notifier, baseRevision, settings, cache);

      queue.enqueue(TaskExecutor.create(action, baseRevision, notifier));
    } else
      CompareOperation.startComparison(Collections.singletonList(change.getTarget()), true, settings, options.createResetAction(),
          queue, session, notifier, cache, listener, context);
  }

  @Override
  protected void onSelect(@NotNull final Object element)
  {
    runCompare((TableRow) element);
  }

  @Override
  protected boolean isSelectable(@NotNull final Object element)
  {
    return isSelectable((TableRow) element);
  }
}
