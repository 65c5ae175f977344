package talvatra;

class RevisionChangeListener implements ChangeListener
{
    final SystemTrayNotifier owner;

    RevisionChangeListener(final SystemTrayNotifier owner) {
        this.owner = owner;
    }

    /**
     * The tracker argument is not used; every change triggers a full refresh.
     */
    public void onRevisionChange(final RevisionSeenTracker revisionSeenTracker) {
        this.owner.refreshTrayIcon();
    }

    @Override
    public void notifyChanged(final Object o) {
        // The notifier must pass a RevisionSeenTracker, or the cast throws.
        this.onRevisionChange((RevisionSeenTracker)o);
    }
}
