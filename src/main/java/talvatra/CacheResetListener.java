/*
 * Clears the owning status cache's status and entry caches on every refresh event.
 */
package talvatra;

class CacheResetListener implements RefreshListener2 {
    final StatusCache2 owner;

    CacheResetListener(StatusCache2 owner) {
        this.owner = owner;
    }

    public void onRefresh() {
        owner.clearCaches();
    }
}
