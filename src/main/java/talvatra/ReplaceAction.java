/*
 * Offers an action that starts a log load for exactly one versioned entry. Running it works out a
 * target URL through the tag/branch layouts, with the node's fallback URL as the default, and
 * picks an auxiliary URL. It then fires a LogLoadTask through the change notifier. The task's
 * loader factory is built from whether any selectable entry exists and from the item's merge
 * source location.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Action that starts a log load task for the single selected revision item.
 */
public final class ReplaceAction extends ActionBase {
  private final DialogDisplayer callback;
  private final boolean onlyIfNoLocal;
  private final ChangeNotifier consumer;

  @Nullable
  public static ReplaceAction create(boolean onlyIfNoLocal, @NotNull CommandSelection selection, ChangeNotifier note, DialogDisplayer callback) {
    ConfigStore store = selection.getContext().getConfigStore();
    if (!store.isEnabled()) {
      return null;
    }

    return new ReplaceAction(onlyIfNoLocal, selection, note, callback);
  }

  private ReplaceAction(boolean onlyIfNoLocal, @NotNull CommandSelection selection, ChangeNotifier note, DialogDisplayer callback) {
    super(selection);

    this.onlyIfNoLocal = onlyIfNoLocal;
    this.consumer = note;
    this.callback = callback;

    initialize();
  }

  protected boolean isApplicable(@NotNull CommandSelection selection) {
    if (selection.isEmpty()) {
      return false;
    }

    // When onlyIfNoLocal is false, any entry from listEntries(false) makes the action unavailable;
    // when it is true this check is skipped.
    if (!onlyIfNoLocal && selection.listEntries(false).size() > 0) {
      return false;
    }

    int size = selection.listEntriesFiltered(true, true, false).size();
    return size == 1;
  }

  protected boolean canApply(@NotNull CommandSelection selection) {
    return isApplicable(selection);
  }

  protected void performAction(@NotNull CommandSelection model) {
    LogContext context = model.getContext();
    List remoteList = model.listEntriesFiltered(true, true, false);
    Preconditions.check(remoteList.size() == 1);
    RevisionItem item = (RevisionItem) remoteList.get(0);

    // Counts as local when the selection has at least one selectable entry, whichever item was
    // chosen.
    boolean local = model.listEntriesFiltered(true, false, false).size() > 0;
    MergeSource source = model.getEntryTarget(item);
    LogEntryLoaderFactory factory = new LogEntryLoaderFactory(local, source != null ? source.getLocation() : null);

    SvnUrl revisionUrl = item.getUrl();
    NodeEntry nodeInfo = model.getEntryInfo(item);
    Layout layout = context.getLayouts().findLayout(revisionUrl, true);
    SvnUrl target = resolveTarget(revisionUrl, nodeInfo, layout);
    // The base URL is used only when it lies under the target. For example, target /trunk with
    // base /trunk/src gives /trunk/src, while base /branches/x gives /trunk.
    SvnUrl auxUrl = target.isAncestorOf(nodeInfo.getBaseUrl()) ? nodeInfo.getBaseUrl() : target;

    // The fourth argument is true only for items that are not copies.
    LogLoadTask task = new LogLoadTask(RevisionedItem.of(revisionUrl, new Long(RevisionNode.effectiveRevision(item))), target, auxUrl, !RevisionNode.isCopy(item), context, factory, model.getRepositoryUrl(), callback);
    consumer.fire(task);
  }

  private SvnUrl resolveTarget(SvnUrl revisionUrl, NodeEntry nodeInfo, Layout layout) {
    // Three cases fall back to the node's fallback URL: no layout or mapping, a revision URL the
    // mapping cannot locate, or a mapped target that does not resolve against the project URL.
    LayoutMapping mapping = layout != null ? layout.getMapping() : null;

    if (mapping == null) {
      return nodeInfo.getFallbackUrl();
    }

    LayoutLocation loc = mapping.locate(revisionUrl);
    if (loc == null) {
      return nodeInfo.getFallbackUrl();
    }

    SvnUrl fix = mapping.resolveUrl(LayoutMapping.toTarget(loc), nodeInfo.getProjectUrl());
    return fix != null ? fix : nodeInfo.getFallbackUrl();
  }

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
