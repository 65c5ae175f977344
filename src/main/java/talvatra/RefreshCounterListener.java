/*
 * Turns the registry's batch and update notifications into changes of the owner's suspend count:
 * each begin increments it and each end decrements it, so a refresh runs only after the outermost
 * end.
 */
package talvatra;

class RefreshCounterListener implements BatchListener {

    final AbstractBatchedRefresher owner;

    RefreshCounterListener( AbstractBatchedRefresher refresher ) {
        super();

        owner = refresher;
    }

    @Override
    public void beginBatch() {
        owner.updateSuspendCount( true );
    }

    @Override
    public void endBatch() {
        owner.updateSuspendCount( false );
    }

    @Override
    public void beginUpdate() {
        owner.updateSuspendCount( true );
    }

    @Override
    public void endUpdate() {
        owner.updateSuspendCount( false );
    }
}
