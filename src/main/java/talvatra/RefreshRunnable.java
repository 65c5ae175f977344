/*
 * Runs one update check on the owner's checker with the stored recursion flag and settings.
 */
package talvatra;

class RefreshRunnable implements Runnable {
    final boolean recursive;
    final UpdateAutoCheckSettings request;
    final Settings listener;
    final UpdateCheckAction owner;

    RefreshRunnable(UpdateCheckAction owner, boolean recursive, UpdateAutoCheckSettings request, Settings listener) {
        this.owner = owner;
        this.recursive = recursive;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The owner's result listener is wrapped in a FilteringListener tied to this runnable
        // before it is passed on.
        owner.updateChecker.check(
                recursive,
                request.isUpgradeInstallation(),
                listener,
                new FilteringListener(this, owner.resultListener),
                null);
    }
}
