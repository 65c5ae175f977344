/*
 * Receives the result of loading a branch tree for a selection and runs a remove command with the
 * result's roots. The command uses the owning view's working copy, settings and tree.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class RemoveResultHandler implements Consumer {

  final SelectionItem node;
  final BranchTagTarget target;
  final RemovedItemsView owner;

  RemoveResultHandler(RemovedItemsView owner, SelectionItem node, BranchTagTarget target) {
    this.owner = owner;
    this.node = node;
    this.target = target;
  }

  public void handle(@NotNull RemoveResult result) {
    final PathNode node = PathCollector.collect(this.node);
    // A node whose path is the root is labelled "Project"; any other node uses its own label.
    new RemoveCommand(this.node.getEntry(), node.getPath().isRoot() ? "Project" : node.getLabel(), target, owner.context.getWorkingCopy(), owner.settings, owner.context.getTree(), result.getRoots()).execute(CommandContext.DUMMY);
  }

  public void onComplete() {
  }

  @Override
  public void consume(@NotNull Object result) {
    // The result is cast, so anything other than a RemoveResult throws ClassCastException.
    handle((RemoveResult) result);
  }

}
