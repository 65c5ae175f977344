package talvatra;

/** Hears that a cached model, such as the merge sources, changed and must be shown anew. */
public interface CacheListener extends ChangeListener {
}
