/*
 * Task that carries the recursion flag, settings, listener and dialog context for an update fetch;
 * priority and major go to Task2.
 */
package talvatra;

class RecursiveTask extends Task2 {
    final boolean recursive;
    final Settings callback;
    final UpdateFetchListener listener;
    final DialogDisplayer context;

    final UpdateFetcher owner;

    RecursiveTask(UpdateFetcher owner,
            long priority,
            boolean major,
            boolean recursive,
            Settings callback,
            UpdateFetchListener listener,
            DialogDisplayer context) {

        super(priority, major);
        this.owner = owner;
        this.recursive = recursive;
        this.callback = callback;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void execute() {
        // Does no work itself: it submits a new PageLoadTask built from this task to the owner's
        // scheduler.
        owner.scheduler.submit(new PageLoadTask(this));
    }
}
