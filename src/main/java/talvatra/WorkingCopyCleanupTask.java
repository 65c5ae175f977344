package talvatra;

import java.util.List;

/**
 * Removes each selected project node from the project list once its settings are cleaned up, one
 * after another, when the removal was confirmed.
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
        owner.view.removeProject(leaf.getProject());
      } catch (PersistenceException e) {
        // The first persistence failure aborts the loop, so projects after it are not removed.
        throw new FrameException(e);
      }
    }
  }
}
