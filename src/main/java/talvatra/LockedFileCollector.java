package talvatra;

import java.util.Set;

/**
 * Status callback that records the working-copy location of every entry that carries a lock.
 */
class LockedFileCollector extends StatusHandlerAdapter {
    final Set lockedPaths;
    final UnlockOperation owner;

    LockedFileCollector(UnlockOperation owner, Set lockedPaths) {
        this.owner = owner;
        this.lockedPaths = lockedPaths;
    }

    @Override
    public void onStatus(RemoteStatus2 status) {
        if (status.isFlagged()) {
            // Entries are resolved as files, so the collected set holds file paths only.
            lockedPaths.add(this.owner.pathResolver.createTarget(status.getLocalFile(), NodeKindType.FILE).getTarget());
        }
    }
}
