/*
 * Selection-driven action that rebuilds the log cache of one selected entry. It is enabled only
 * for a single entry that has cache info. It asks the cache whether it supports a start revision
 * and what its latest revision is, and then opens RebuildLogCacheDialog, whose OK runs
 * RebuildLogCacheTask with the chosen range. If either query fails, the error is shown and no
 * dialog opens.
 */
package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

final class RebuildLogCacheAction extends SelectionDialog {

  private static final Logger LOG = LoggerFactory.getLogger("talvatra.logcache.rebuild");
  /**
   * Progress target that RebuildLogCacheTask hands on to ProgressRunner, together with the
   * executor.
   */
  final ProgressSink parentComposite;
  final CacheSnapshot client;
  final WorkingCopyHolder context;
  final Refreshable executor;
  final DialogDisplayer monitor;

  public RebuildLogCacheAction(@NotNull SelectionModel action, @NotNull ProgressSink parentComposite,
                               CacheSnapshot client, WorkingCopyHolder context, Refreshable executor,
                               @NotNull DialogDisplayer monitor) {
    super(action);
    this.parentComposite = parentComposite;
    this.client = client;
    this.context = context;
    this.executor = executor;
    this.monitor = monitor;
    setLabel(Strings.rebuildLogCacheName());
    init();
  }

  protected void execute(@NotNull SelectionModel action) {
    // accepts has already required exactly one selected entry whose entry info is not null.
    CacheEntry entry = (CacheEntry) Preconditions.check(action.getSelectedItem());
    LogCache cache = (LogCache) entry.getEntryInfo();

    boolean supportsStartRevision;
    try {
      supportsStartRevision = cache.supportsStartRevision();
    } catch (SubversionException e) {
      SvnErrorReporter.reportSvnError(e, monitor, LOG);
      return;
    }

    long latestRevision;
    try {
      latestRevision = cache.getLatestRevision();
    } catch (SubversionException e) {
      SvnErrorReporter.reportSvnError(e, monitor, LOG);
      return;
    }

    // The support flag decides whether a chosen start revision is passed on as a starting point,
    // and the latest revision caps what the dialog accepts.
    RebuildLogCacheDialog dialog = new RebuildLogCacheDialog(supportsStartRevision, latestRevision, monitor);
    dialog.setOkTask(
        new RebuildLogCacheTask(this, dialog, entry));
  }

  @Override
  protected boolean accepts(@NotNull SelectionModel action) {
    if (!super.accepts(action)) {
      return false;
    }

    // No selection or several selected items give null, as do entries without cache info, such as
    // those labelled as direct repository logs.
    CacheEntry entry   = action.getSelectedItems().size() == 1 ? (CacheEntry) action.getSelectedItem() : null;
    return  entry != null && entry.getEntryInfo() != null;
  }

  @Override
  protected void performAction(@NotNull Object action) {
    execute((SelectionModel) action);
  }
}
