/*
 * Callback through which a cache reports each entry it hands out.
 */
package talvatra;

public interface EntryListener
{
    public void onEntry(final CacheEntry2 entry);
}
