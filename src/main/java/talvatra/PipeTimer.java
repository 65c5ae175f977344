package talvatra;

/** The tick of a refresh thread: when it expires, every queued refresh target moves one queue forward. */
final class PipeTimer extends DelayedTimer {
    /**
     * The refresh thread whose queues advance on each expiry of this timer.
     */
    final RefreshThread owner;

    PipeTimer(RefreshThread owner, long delay, boolean autoStart) {
        super(delay, autoStart);
        this.owner = owner;
    }

    @Override
    protected void onTimeout() {
        owner.raisePriority();
    }
}
