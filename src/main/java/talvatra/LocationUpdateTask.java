/*
 * Runs once the browser dialog finishes: it reads the chosen root, node and revision, writes root
 * plus node back as the chooser's base location and, when peg revisions are allowed, also writes
 * the revision as the peg revision.
 */
package talvatra;

class LocationUpdateTask extends BackgroundTask {
    final AbstractUrlChooser owner;
    final RepositoryBrowserDialog task;
    final SvnUrl baseLocation;

    LocationUpdateTask(AbstractUrlChooser owner, RepositoryBrowserDialog task, SvnUrl baseLocation) {
        this.owner = owner;
        this.task = task;
        this.baseLocation = baseLocation;
    }

    @Override
    protected void run() {
        Long selectedRevision = this.task.getSelectedRevision();
        SvnUrl selectedRoot = this.task.getSelectedUrl();
        RepoPath selectedNode = this.task.getSelectedNode();

        // With root checking on and a base location known, choosing another root raises
        // FrameException naming both URLs before anything is written.
        if (this.owner.checkRoot && this.baseLocation != null && !selectedRoot.equals(this.baseLocation)) {
            throw new FrameException("selectedRoot = " + selectedRoot + ", baseLocation = " + this.baseLocation);
        }

        SvnUrl location = selectedRoot.appendPath(selectedNode);
        this.owner.setBaseLocation(location);

        if (this.owner.pegAllowed) {
            this.owner.setPegRevision(SvnRevision.of(selectedRevision));
        }
    }
}
