/*
 * Base for cache entries that records which objects currently hold the entry, guarding the holder
 * list with the owning cache's monitor, so every entry of one cache shares a single lock. When the
 * last holder leaves, the entry goes to the cache's validate, and register reports it to
 * markModified.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

public abstract class CacheEntry2
{
    private final PathId key;
    private final LockableCache cache;
    private final List holders;

    protected CacheEntry2(final PathId key, final LockableCache cache)
    {
        this.key = key;
        this.cache = cache;
        this.holders = new ArrayList();
    }

    public PathId getKey()
    {
        return this.key;
    }

    public final boolean isHeld()
    {
        synchronized (this.cache)
        {
            return !this.holders.isEmpty();
        }
    }

    public final void addHolder(final Object holder)
    {
        synchronized (this.cache)
        {
            Checks.check(holders.add(holder));
        }
    }

    public final void removeHolder(final Object holder)
    {
        synchronized (this.cache)
        {
            // Removes one occurrence; the check fails for a holder that was never added.
            Checks.check(holders.remove(holder));

            if (this.holders.isEmpty())
            {
                this.cache.validate(this);
            }
        }
    }

    protected final void register()
    {
        synchronized (this.cache)
        {
            cache.markModified(this);
        }
    }
}
