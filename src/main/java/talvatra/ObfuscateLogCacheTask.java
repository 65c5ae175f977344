package talvatra;

class ObfuscateLogCacheTask extends BackgroundTask {

  final ObfuscateLogCacheAction owner;
  final ObfuscateLogCacheDialog dialog;
  final DialogDisplayer monitor;

  ObfuscateLogCacheTask(ObfuscateLogCacheAction owner, ObfuscateLogCacheDialog dialog, DialogDisplayer monitor) {
    this.owner = owner;
    this.dialog = dialog;
    this.monitor = monitor;
  }

  @Override
  protected void run() {
    CacheEntry entry   = dialog.getSelected();

    // The dialog sets the selection in okPressed, and a null entry is rejected here.
    Preconditions.check(entry);
    owner.context.getRunnableQueue().submit(new
            ObfuscateLogCacheOperation(
            entry.getPath(),
            dialog.getOutputFile(),
            dialog.getMappingFile(),
            owner.context.getItemRevision(),
            owner.client,
            monitor));
  }
}
