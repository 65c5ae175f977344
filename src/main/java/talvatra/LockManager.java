package talvatra;

/** Keeps the locks of the files a commit works on; the commit's log service. */
public interface LockManager {
}
