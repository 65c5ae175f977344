package talvatra;

import org.jetbrains.annotations.NotNull;

/** Does some work through a delegate; the task it names is what cancelling the work stops. */
abstract class DelegateOwner {
    final Cancellable task;

    /**
     * The task is kept as given; the work that perform does is what cancelling this task stops.
     */
    protected DelegateOwner(@NotNull Cancellable task) {
        this.task = task;
    }

    /**
     * Does the work.
     */
    abstract void perform();
}
