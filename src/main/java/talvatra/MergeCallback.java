/*
 * Receives the answer of the merge start dialog and turns it into a revision graph build. The
 * constructor captures the selection, item, entry and URLs chosen by MergeRevisionAction.
 * handleResult takes the URL and flag from the Hit, resolves the item's merge source and effective
 * revision, and publishes a RevisionGraphBuilder2 through the owning action's target with the
 * owner's displayer.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class MergeCallback implements Consumer {
  final CommandSelection selection;
  final RevisionItem item;
  final boolean hasOthers;
  final LogContext session;
  final NodeEntry plan;
  final SvnUrl sourceRevision;
  final SvnUrl targetRevision;
  final MergeRevisionAction owner;
  
  MergeCallback(MergeRevisionAction action, CommandSelection sel, RevisionItem revItem, boolean others, LogContext context, NodeEntry entry, SvnUrl url, SvnUrl childUrl) {
    owner = action;
    selection = sel;
    item = revItem;
    hasOthers = others;
    session = context;
    plan = entry;
    sourceRevision = url;
    targetRevision = childUrl;
  }
  
  public void handleResult(@NotNull Hit hit) {
    if (hit == null)
      throw new IllegalArgumentException("Missing result");
    SvnUrl url = (SvnUrl)hit.getUrl();
    // A flag that is not a Boolean fails the cast here, and a null flag throws on unboxing.
    boolean flag = ((Boolean)hit.getFlag()).booleanValue();
    MergeSource mergeSource = selection.getEntryTarget(item);
    // The source URL is passed on only when the selection has a merge source for the item.
    // Otherwise null is passed.
    MergeGraphCallback options = new MergeGraphCallback(hasOthers, session.getEnvironment().getOptions(), (mergeSource != null) ? mergeSource.getSourceUrl() : null);
    Long revision = new Long(RevisionNode.effectiveRevision(item));
    SvnUrl entryUrl = plan.getUrl();
    ItemRevision itemRevision = selection.getItemRevision();
    RevisionedItem sourceItem = RevisionedItem.create(sourceRevision, revision);
    RevisionGraphBuilder2 operation = new RevisionGraphBuilder2(sourceItem, url, targetRevision, entryUrl, flag, options, session, itemRevision, owner.sink);
    owner.target.publish(operation);
  }
  
  @Override
  public void consume(@NotNull Object object) {
    if (object == null)
      throw new IllegalArgumentException("Missing result");
    handleResult((Hit)object);
  }
}
