/*
 * Background task that copies the revision chosen in a closed RevisionPanel into the owning
 * chooser's repository browser model.
 */
package talvatra;

class ApplyRevisionCallback extends BackgroundTask {
  final RevisionPanel panel;
  final RevisionChooser owner;

  ApplyRevisionCallback(RevisionChooser owner, RevisionPanel panel) {
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  protected void run() {
    this.owner.context.setRevision(this.panel.getSelectedRevision());
  }
}
