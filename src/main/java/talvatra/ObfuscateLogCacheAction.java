package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

public final class ObfuscateLogCacheAction extends BaseAction {

  private static final Logger LOG = LoggerFactory.getLogger("talvatra.actions.obfuscateLogCache");

  final LogCache client;
  final ActionContext context;

  public ObfuscateLogCacheAction(@NotNull ActionState actionState, @NotNull LogCache client, @NotNull ActionContext context) {
    super(actionState);
    this.client = client;
    this.context = context;
    init();
  }

  protected void openObfuscationDialog(@NotNull ActionState actionState) {
    DialogDisplayer displayer = context.getDialogDisplayer();

    List entries = new ArrayList();

    try {
      // A cache with several URLs yields several entries, so caches with two URLs and one URL give
      // three entries.
      List caches = client.getCaches();
      Iterator cacheIterator = caches.iterator();
      while (cacheIterator.hasNext()) {
        LogCache cache = (LogCache) cacheIterator.next();
        Iterator  rootsIterator = cache.getUrls().iterator();
        while (rootsIterator.hasNext()) {
          SvnUrl nextRoot = (SvnUrl) rootsIterator.next();
          entries.add(new CacheEntry(nextRoot, cache));
        }
      }
    }
    catch (SubversionException linfe) {

      SvnErrorReporter.reportSvnError(linfe, displayer, LOG);
      return;
    }

    if (entries.isEmpty()) {
      MessageDialogs.showWarning(Strings.noLogCacheTitle(),
          Strings.noLogCacheMessage(),
          null, false, displayer);
      return;
    }

    // The dialog shows the entries in this order. findMatchingEntry may return null, which the
    // dialog accepts as no preselection.
    Collections.sort(entries, Named2.COMPARATOR);

    CacheEntry selectedEntry = LogCacheAction.findMatchingEntry(entries, context);

    ObfuscateLogCacheDialog obfuscateDialog = new ObfuscateLogCacheDialog(entries, selectedEntry, displayer);
    obfuscateDialog.setOkTask(
        new ObfuscateLogCacheTask(this, obfuscateDialog, displayer));
  }


  @Override
  protected void perform(@NotNull ActionState actionState) {
    openObfuscationDialog((ActionState)actionState);
  }
}
