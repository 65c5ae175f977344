package talvatra;

import java.util.List;

/**
 * Runs a working copy cleanup for each selected project node, one after another, on a background
 * task.
 */
class WorkingCopyCleanupTask extends BackgroundTask {
  final List nodes;
  final RemoveProjectsHandler owner;

  WorkingCopyCleanupTask(RemoveProjectsHandler owner, List list) {
    this.owner = owner;
    this.nodes = list;
  }

  @Override
  protected void run() {
    // Nodes whose value has no leaf (groups, the default insertion) are skipped, and each project
    // gets its own cleanup with a fresh registry.
    for (TreeNode node : (List<TreeNode>)nodes) {
      ProjectLeaf leaf = ((ProjectNode) node.getValue()).getLeaf();
      if (leaf == null) continue;
      ProjectSettingsStore settings = leaf.getProject().getSettings();
      try {
        WorkingCopyCleanup task = new WorkingCopyCleanup(owner.selection.getShell(), settings, ProjectSettingsStore.createRegistry());
        task.perform();
      } catch (PersistenceException e) {
        // The first persistence failure aborts the loop, so projects after it are not cleaned up.
        throw new FrameException(e);
      }
    }
  }
}
