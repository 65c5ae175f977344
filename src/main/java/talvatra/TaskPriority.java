package talvatra;

/** How urgently a scheduled background task runs, as the priority of the thread it runs on. */
public enum TaskPriority {
    /**
     * The only level; it runs at Thread.NORM_PRIORITY.
     */
    NORMAL(Thread.NORM_PRIORITY);

    private final int threadPriority;

    TaskPriority(int threadPriority) {
        this.threadPriority = threadPriority;
    }

    public int getThreadPriority() {
        return threadPriority;
    }
}
