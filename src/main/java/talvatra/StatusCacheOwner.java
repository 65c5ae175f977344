package talvatra;

/** The owner of the status cache service: the process part that starts it and whose shutdown ends it. */
public interface StatusCacheOwner {
}
