/*
 * Receives the outcome of a RevisionChooserDialog. run stores the chosen peg revision in the
 * owning browser, then passes one result to the first consumer that is set, checking them in the
 * order name, path, revision number. handleOption clears the owner's view after the base handling.
 */
package talvatra;

class RevisionBrowserCallback extends BackgroundTask {

  final Consumer nameCallback;
  final Consumer pathCallback;
  final Consumer revisionCallback;
  final RevisionBrowser owner;

  RevisionBrowserCallback(RevisionBrowser owner,
                            Consumer nameCallback,
                            Consumer pathCallback,
                            Consumer revisionCallback) {
    this.owner = owner;
    this.nameCallback = nameCallback;
    this.pathCallback = pathCallback;
    this.revisionCallback = revisionCallback;
  }

  @Override
  public void handleOption(int result) {
    super.handleOption(result);
    // The copy-stop call must come before view is cleared, since the dialog is unreachable
    // afterwards.
    owner.view.disableStopOnCopy();
    owner.view = null;
  }

  @Override
  protected void run() {
    owner.selectedRange = owner.view.getSelectedPegRevision();

    String name;
    // nameCallback receives the revision path and pathCallback receives the range text.
    if (nameCallback != null) {
      name = owner.view.getRevisionPath();
      nameCallback.consume(name);
    } else if (pathCallback != null) {
      name = owner.view.getRevisionRangeText();
      pathCallback.consume(name);
    } else if (revisionCallback != null) {
      long number = owner.view.getRevisionNumber();
      revisionCallback.consume(number);
    }
  }
}
