/*
 * Offers a merge action for one selected revision. canApply needs a non-empty selection with
 * exactly one entry under listEntriesFiltered(true, true, false). Unless the action was created as
 * exclusive, it also needs no entries under listEntries(false). applyMerge gathers entries from
 * two separate filters, checks that there is exactly one, and starts the merge dialog through
 * MergeStarter. The dialog's answer goes to a MergeCallback, which uses target and sink to publish
 * the graph build.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MergeRevisionAction extends ActionBase {
  final DialogDisplayer sink;
  private final boolean exclusive;
  final ChangeNotifier target;

  @Nullable
  public static MergeRevisionAction create(boolean exclusive0, @NotNull CommandSelection sel0, ChangeNotifier target, DialogDisplayer sink) {
    if (sel0 == null)
      throw new IllegalArgumentException("no selection");
    ConfigStore store = sel0.getContext().getConfigStore();
    if (!store.isAvailable())
      return null;
    return new MergeRevisionAction(exclusive0, sel0, target, sink);
  }

  private MergeRevisionAction(boolean exclusive0, @NotNull CommandSelection sel0, ChangeNotifier target, DialogDisplayer sink) {
    super(sel0);
    if (sel0 == null)
      throw new IllegalArgumentException("no selection");
    exclusive = exclusive0;
    this.target = target;
    this.sink = sink;
    this.init();
  }

  protected boolean canApply(@NotNull CommandSelection sel) {
    if (sel == null)
      throw new IllegalArgumentException("no selection");
    if (sel.isEmpty())
      return false;
    // For example, a non-exclusive action is rejected when listEntries(false) holds one entry,
    // even if the filtered list below holds exactly one item.
    if (!exclusive && sel.listEntries(false).size() > 0)
      return false;
    List items = sel.listEntriesFiltered(true, true, false);
    return items.size() == 1;
  }

  protected boolean isEligible(@NotNull CommandSelection sel) {
    if (sel == null)
      throw new IllegalArgumentException("no selection");
    return canApply(sel);
  }

  protected void applyMerge(@NotNull CommandSelection sel) {
    if (sel == null)
      throw new IllegalArgumentException("no selection");
    // The two filtered lists are joined so that the precondition sees their combined size. An item
    // found in the first list makes hasOthers true.
    List items1 = sel.listEntriesFiltered(true, false, false);
    List items2 = sel.listEntriesFiltered(false, true, false);
    List items = new ArrayList();
    items.addAll(items1);
    items.addAll(items2);
    Preconditions.check(items.size() == 1);
    RevisionItem item = (RevisionItem)items.get(0);
    SvnUrl env = item.getUrl();
    NodeEntry entry = sel.getEntryInfo(item);
    
    LogContext context2 = sel.getContext();
    // MergeStarter receives the negation of this flag, so a non-empty first list starts it with
    // false.
    boolean hasOthers = items1.size() > 0;
    SvnUrl entryUrl = entry.getUrl();
    // only pass the entry's URL on when it lies below the item's URL
    SvnUrl childUrl = env.isAncestorOf(entryUrl) ? entryUrl : null;
    Consumer dialogResultHandler = new MergeCallback(this, sel, item, hasOthers, context2, entry, env, childUrl);
    MergeStarter.start(!hasOthers, env, context2, null, dialogResultHandler, sink);
  }

  @Override
  protected boolean isEnabled(@NotNull Object obj) {
    if (obj == null)
      throw new IllegalArgumentException("no selection");
    return isEligible((CommandSelection)obj);
  }

  @Override
  protected void perform(@NotNull Object obj) {
    if (obj == null)
      throw new IllegalArgumentException("no selection");
    applyMerge((CommandSelection)obj);
  }

  @Override
  protected boolean isApplicable(@NotNull Object obj) {
    if (obj == null)
      throw new IllegalArgumentException("no selection");
    return canApply((CommandSelection)obj);
  }
}
