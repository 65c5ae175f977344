/*
 * Window listener that forgets the displayer's cached frame when the window closes, so that the
 * next getOrCreateFrame builds a new one.
 */
package talvatra;

class PreviousInstanceCleaner implements WindowListener {
    final TransactionFrame frame;
    final TransactionFrameDisplayer owner;

    PreviousInstanceCleaner(TransactionFrameDisplayer owner, TransactionFrame frame) {
        this.owner = owner;
        this.frame = frame;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onClose() {
        // Clears the cache only while it still holds this window's displayer, so the close of an
        // older window can't drop a newer one.
        if (this.owner.frame == this.frame.getDisplayer()) {
            TransactionFrameDisplayer.log.debug("clearing previous instance");
            this.owner.frame = null;
        }

    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }
}
