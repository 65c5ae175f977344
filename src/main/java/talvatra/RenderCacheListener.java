package talvatra;

/** Told when a working copy model changed in a way that makes what was rendered of it out of date. */
public interface RenderCacheListener extends ModelListener {
}
