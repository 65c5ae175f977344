package talvatra;

/** The forced fetch that a delayed update fetch hands to the fetcher's scheduler once its time has come. */
final class PageLoadTask implements Runnable {
    private final RecursiveTask task;

    PageLoadTask(RecursiveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Always passes true, so the fetch runs forced. The other arguments come from the delayed
        // fetch.
        task.owner.fetch(true, task.recursive, task.callback, task.listener, task.context);
    }
}
