/*
 * Offers an action that starts a rollback of one selected revision through RevisionRollback.
 * canApply rejects an empty selection and a blocker that reports blocked. It also rejects any case
 * where the filtered list does not hold exactly one item, that item has no entry target, or the
 * item's entry is revision 0. applyToRevision takes the item's target location and revision and
 * hands a ResultCallback to the rollback, so results flow back into the session selection.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SingleRevisionAction extends ActionBase {
  private final DialogDisplayer displayer;
  private final Blocker blocker;

  @Nullable
  public static SingleRevisionAction create(@NotNull CommandSelection sel0, @Nullable Blocker token, DialogDisplayer displayer) {
    // create does not check the displayer, but the constructor rejects a null displayer with an
    // exception.
    if (sel0 == null)
      throw new IllegalArgumentException("sel0");
    ConfigStore store = sel0.getContext().getConfigStore();
    if (!store.isAvailable())
      return null;
    return new SingleRevisionAction(sel0, token, displayer);
  }

  private SingleRevisionAction(@NotNull CommandSelection sel0, Blocker token, @NotNull DialogDisplayer displayer) {
    super(sel0);
    if (sel0 == null)
      throw new IllegalArgumentException("no selection");
    if (displayer == null)
      throw new IllegalArgumentException("no owner");
    this.displayer = displayer;
    blocker = token;
    
    this.init();
  }

  protected boolean canApply(@NotNull CommandSelection sel) {
    if (sel == null)
      throw new IllegalArgumentException("no selection");
    if (sel.isEmpty())
      return false;
    // blocker is optional, and a null blocker never disables the action.
    if (blocker != null && blocker.isBlocked())
      return false;
    List items = sel.listEntriesFiltered(true, true, false);
    // For example, selecting the entry at revision 0 disables the action even when that entry has
    // a target.
    if ((items.size() != 1) ||
        (sel.getEntryTarget((RevisionItem)items.get(0)) == null) ||
        (((RevisionItem)items.get(0)).getEntry().getRevision() == 0L))
      return false;
    return true;
  }

  protected boolean isEligible(@NotNull CommandSelection sel) {
    if (sel == null)
      throw new IllegalArgumentException("no selection");
    return canApply(sel);
  }

  protected void applyToRevision(@NotNull CommandSelection sel1) {
    if (sel1 == null)
      throw new IllegalArgumentException("no selection");
    LogContext context1 = sel1.getContext();
    List items = sel1.listEntriesFiltered(true, true, false);
    Preconditions.check(items.size() == 1);
    RevisionItem item1 = (RevisionItem)items.get(0);
    // source1 is assumed non-null because canApply required a target. This method only rechecks
    // the item count.
    MergeSource source1 = sel1.getEntryTarget(item1);
    JobQueue dialogResultHandler = new ResultCallback(this, context1, sel1);
    // The rollback reports back through ResultCallback, which writes the outcome into the
    // session selection.
    RevisionRollback.start(source1.getLocation(), new LockInfo(item1.getUrl(), item1.getEntry().getRevision()), dialogResultHandler, displayer);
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
    applyToRevision((CommandSelection)obj);
  }

  @Override
  protected boolean isApplicable(@NotNull Object obj) {
    if (obj == null)
      throw new IllegalArgumentException("no selection");
    return canApply((CommandSelection)obj);
  }
}
