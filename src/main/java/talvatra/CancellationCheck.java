/*
 * Turns a CancelToken into client notification checks: checkCancelled throws CancelledException
 * once the token reports cancellation.
 */
package talvatra;

final class CancellationCheck extends NotifyBase {
    final CancelToken cancellation;

    CancellationCheck(CancelToken cancellation) {
        this.cancellation = cancellation;
    }

    @Override
    public void checkCancelled() throws CancelledException {

        if (this.cancellation.isCancelled()) {
            throw new CancelledException();
        }
    }
}
