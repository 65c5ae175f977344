package talvatra;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.apache.subversion.javahl.types.Lock;
import org.jetbrains.annotations.NotNull;

/**
 * Notes each file a lock operation reports as locked, with the owner of the new lock, and passes
 * every notification on.
 */
public final class LockCollector extends NotifyBase {
    @NotNull
    private final CommandEnvironment environment;
    @NotNull
    private final NotifyBase next;
    /**
     * Guarded by its own monitor, since notifications and getLockMap may run on different threads.
     */
    private final Map lockMap = new LinkedHashMap();

    public LockCollector(@NotNull CommandEnvironment environment, @NotNull NotifyBase next) {
        this.environment = environment;
        this.next = next;
    }

    @Override
    public void handleNotify(ClientNotifyInformation info) {
        // Only successful locks that carry a path are noted. Failed locks and other actions only
        // pass through.
        if (info.getAction() == ClientNotifyInformation.Action.locked && info.getPath() != null) {
            WorkingPath target = environment.findTarget(new File(info.getPath()), NodeKindType.FILE);
            // A path that is no target of the environment (null) is not noted.
            if (target != null) {
                Lock lock = info.getLock();
                synchronized (lockMap) {
                    // When the notification has no lock, a null owner is stored. A file reported
                    // twice keeps its first position and takes the last owner.
                    lockMap.put(target.getTarget(), lock != null ? lock.getOwner() : null);
                }
            }
        }
        // Forwarded in every case, after noting, so the rest of the chain sees every notification.
        next.handleNotify(info);
    }

    @Override
    public void handleEvent(NotifyEvent event) {
        next.handleEvent(event);
    }

    @Override
    public void checkCancelled() throws CancelledException {

        next.checkCancelled();
    }

    /** The locked files (RepositoryLocation) with the owners of their locks, in the order reported. */
    @NotNull
    public Map getLockMap() {
        synchronized (lockMap) {
            // A copy, so callers can iterate it without holding the monitor.
            return new LinkedHashMap(lockMap);
        }
    }
}
