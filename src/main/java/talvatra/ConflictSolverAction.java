/*
 * Context action that opens the conflict solver for one selected item. It is offered only when the
 * active list is single and its targets are all conflicted or all tree-conflicted. It then runs a
 * ConflictSolveTask for that item's location through TaskExecutor.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ConflictSolverAction extends ContextAction {

  private final ProjectContext2 project;
  private final ConflictSolverServices services;

  public ConflictSolverAction(@NotNull ActionState state, @NotNull ProjectContext2 project,
      @NotNull ConflictSolverServices services, @NotNull ActionContext context) {
    super(state, context);
    this.project = project;
    this.services = services;

    init();
  }

  @Override
  protected boolean isApplicable(ItemList active, NodeSet selection) {
    if (!active.isSingle()) {
      return false;
    }

    return active.containsAllTargets(Sets.CONFLICTED) || active.containsAllTargets(Sets.TREE_CONFLICTED);
  }

  /**
   * Node selections are ignored; the work happens in performOnItems.
   */
  @Override
  protected void performOnNodes(ActionState state, NodeSet selection) {
  }

  @Override
  protected void performOnItems(ActionState state, ItemList active) {
    Entry selected = Preconditions.checkNotNull(active.getSingle());

    // The same context serves as both the ProjectContext and the JobQueue, and its tree serves as
    // the dialog parent.
    ConflictSolveTask action = new ConflictSolveTask(
        selected.getLocation(), context, context, services, context.getTree(), project.getRootNode().getOptionSet());

    TaskExecutor.execute(context, action);
  }
}
