/*
 * Refreshes a SystemTrayNotifier's tray icon on every change; onChange passes the notifier's
 * tracker along, but the refresh does not depend on it.
 */
package talvatra;

class RevisionChangeListener implements ChangeListener
{
    final SystemTrayNotifier owner;

    RevisionChangeListener(final SystemTrayNotifier owner) {
        this.owner = owner;
    }

    public void onRevisionChange(final RevisionSeenTracker revisionSeenTracker) {
        this.owner.refreshTrayIcon();
    }

    @Override
    public void onChange() {
        this.onRevisionChange(this.owner.revisionSeenTracker);
    }
}
