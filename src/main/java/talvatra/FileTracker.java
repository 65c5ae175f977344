package talvatra;

/** Tracks the status of the files a commit works on; the commit's status service. */
public interface FileTracker extends StatusProvider {
}
