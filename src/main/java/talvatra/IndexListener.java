package talvatra;

/**
 * Callbacks for a full refresh and for each reported cache entry.
 */
public interface IndexListener {
	void onRefresh();

	void onEntry(CacheEntry2 entry, boolean flag);
}
