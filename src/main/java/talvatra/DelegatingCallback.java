/*
 * Forwards each submitted command and operation, unchanged, to the wrapped job queue.
 */
package talvatra;

final class DelegatingCallback implements JobQueue {
    final JobQueue delegate;

    DelegatingCallback(JobQueue context) {
        delegate = context;
    }

    @Override
    public void submit(Command cmd, Operation result) {
        delegate.submit(cmd, result);
    }
}
