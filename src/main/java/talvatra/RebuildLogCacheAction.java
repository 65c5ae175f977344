package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

final class RebuildLogCacheAction extends ContextAction {

  private static final Logger LOG = LoggerFactory.getLogger("talvatra.logcache.rebuild");
  final ProgressSink parentComposite;
  final LogCache client;
  final WorkingCopyHolder context;
  final TaskExecutor executor;
  final DialogDisplayer monitor;

  public RebuildLogCacheAction(@NotNull Action action, @NotNull ProgressSink parentComposite,
                               LogCache client, WorkingCopyHolder context, TaskExecutor executor,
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

  protected void execute(@NotNull Action action) {
    // Only entries whose cache info is present are accepted, so the cast and non-null info here
    // rest on accepts() having passed first.
    CacheEntry entry = (CacheEntry) Preconditions.check(action.getItem());
    RevisionCache cache = entry.getEntryInfo();

    boolean supportsStartRevision;
    // Both queries can fail against the repository; each failure is reported to the user and
    // aborts before any dialog is built.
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

    // The rebuild only runs once the user confirms the dialog; the task reads the dialog's values
    // at that point.
    RebuildLogCacheDialog dialog = new RebuildLogCacheDialog(supportsStartRevision, latestRevision, monitor);
    dialog.setOkTask(
        new RebuildLogCacheTask(this, dialog, entry));
  }

  @Override
  protected boolean accepts(@NotNull Action action) {
    if (!super.accepts(action)) {
      return false;
    }

    CacheEntry entry   = (CacheEntry) action.getItem();
    return  entry != null && entry.getEntryInfo() != null;
  }

  @Override
  protected void perform(@NotNull Object action) {
    execute((Action) action);
  }

  @Override
  protected boolean accepts(@NotNull Object action) {
    return accepts((Action) action);
  }
}
