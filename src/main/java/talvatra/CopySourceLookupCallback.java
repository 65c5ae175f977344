/*
 * After the layout dialog finishes, adds the layout to the tracker, also making it the default
 * when the dialog's option is selected, then reloads the browser tree so the change shows.
 */
package talvatra;

class CopySourceLookupCallback extends BackgroundTask {
  final TagBranchLayoutDialog callbackFile;
  final Layout sourceEntry;
  final CopySourceLookup action;

  CopySourceLookupCallback(CopySourceLookup action, TagBranchLayoutDialog callbackFile, Layout sourceEntry) {
    this.action = action;
    this.callbackFile = callbackFile;
    this.sourceEntry = sourceEntry;
  }

  @Override
  protected void run() {
    if (this.callbackFile.isOptionSelected()) {
      this.action.mergeTracker.updateDefaultLayout(this.sourceEntry);
    }

    this.action.mergeTracker.addLayout(this.sourceEntry);
    this.action.context.getState().reloadTree();
  }
}
