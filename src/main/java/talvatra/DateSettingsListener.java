package talvatra;

import org.jetbrains.annotations.NotNull;

/** Rebuilds the revisions panel when the date format changed, so its dates show in the new format. */
final class DateSettingsListener {
    private final RevisionPanel2 owner;

    DateSettingsListener(@NotNull RevisionPanel2 owner) {
        this.owner = owner;
    }

    /** May be called from any thread; the rebuild runs on the UI thread unless the panel is gone. */
    public void formatChanged() {
        Environment.asyncExec(() -> {
            // The panel may be disposed between the change and this run, so the rebuild is skipped
            // then.
            if (!owner.isDisposed()) {
                owner.rebuildTree();
            }
        }, owner);
    }
}
