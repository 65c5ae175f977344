/*
 * Receives status callbacks for remote entries and local statuses during a working copy scan,
 * classifies each one, and throws AbortException when the classification has an abort policy that
 * requests an abort. Removed remote entries, skipped local statuses and items with the ignored
 * flag never cause an abort.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

class ChangeAbortListener extends StatusListenerBase {
    final WorkingCopyCheckCommand owner;

    ChangeAbortListener(WorkingCopyCheckCommand owner) {
        this.owner = owner;
    }

    @Override
    public void onEntry(RemoteStatus2 entry) {
        if (entry.isRemoved()) {
            return;
        }

        StatusClassification info = Sets.classify(entry);
        checkAbort(entry, info.policy());
    }

    @Override
    public void onStatus(LocalStatus status) {
        if (status.isSkipped()) {
            return;
        }

        StatusClassification info = StatusClassifier.classify(status);
        checkAbort(status, info.policy());
    }

    /**
     * Shared check for both callbacks; a null policy means the classification imposes no abort
     * rule on this item.
     */
    private void checkAbort(Status2 status, @Nullable AbortPolicy policy) {
        if (policy == null) {
            // no abort policy, nothing to check
            return;
        }

        if (status.isIgnoredFlag()) {
            // these items are ignored
            return;
        }

        if (policy.isAbortRequested()) {
            throw new AbortException("Command aborted because of working copy changes.");
        }
    }
}
