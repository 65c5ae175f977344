/*
 * Runs after the rebuild dialog's OK: pairs the entry's path with the chosen start revision, and
 * runs UpdateRevisionsOperation against the context's latest revision under ProgressRunner with a
 * "Please wait" message.
 */
package talvatra;

class RebuildLogCacheTask extends BackgroundTask {
  final RebuildLogCacheAction owner;
  final RebuildLogCacheDialog rebuildDialog;
  final CacheEntry entry;

  RebuildLogCacheTask(RebuildLogCacheAction owner, RebuildLogCacheDialog dialog,
                      CacheEntry entry) {
    this.owner = owner;
    rebuildDialog = dialog;
    this.entry = entry;
  }

  @Override
  protected void run() {
    long startRevision = rebuildDialog.getStartRevision();
    boolean startingWith = rebuildDialog.isStartingWithSelected();
    ItemRevision latestRevision = owner.context.getLatestRevision();
    // The operation's refresh flag is the dialog's starting-with flag, so a full rebuild passes
    // false.
    ProgressRunner.run(
        new UpdateRevisionsOperation(new LockInfo(entry.getPath(), startRevision),
            latestRevision, owner.client.getLogCache(), startingWith, owner.monitor),
        owner.parentComposite, "Please wait", true, true, owner.executor, owner.monitor);
  }

}
