/*
 * Gives one client a closable view on a StatusCache and counts how many times each FileStates has
 * been handed to it. The session passes itself as listener to the cache, and onEntry retains every
 * entry reported there. release drops one count and one holder, and close drops the holders for
 * all remaining counts. Once closed, retain, release, getStates, getParentStates and browse fail
 * their check.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CacheSession implements EntryListener
{
    private final StatusCache  cache;
    private final Map         refCounts;

    private boolean closed;

    public CacheSession(final StatusCache cache)
    {
        this.cache = cache;
        this.refCounts = new HashMap();
    }

    public synchronized void retain(final @NotNull FileStates states)
    {
        Checks.check( ! this.closed );

        // Unseen states start from zero, so the first retain stores 1 and a second stores 2.
        Integer refCount = (Integer)this.refCounts.get(states);
        if (refCount == null)
        {
            refCount = new Integer(0);
        }

        final Integer newRefCount = new Integer(refCount.intValue() + 1);
        this.refCounts.put(states, newRefCount);
    }

    public String toString()
    {
        //noinspection HardCodedStringLiteral
        return Describer.describe(this);
    }

    public synchronized @Nullable FileStates getParentStates(
        final SvnPath path
    )
    {
        Checks.check( ! this.closed );

        final SvnPath parent = path.getParent();
        if (parent == null)
        {
            return null;
        }

        return getStates(parent);
    }

    public synchronized @Nullable FileStates getStates(
        final SvnPath path
    )
    {
        Checks.check( ! this.closed );

        return this.cache.getStates(path, false, this);
    }

    public synchronized void release(final @NotNull FileStates states)
    {
        Checks.check( ! this.closed );

        // Releasing states that were never retained fails the null check; a count already at zero
        // returns without touching the holders.
        final Integer refCount = (Integer)refCounts.get(states);
        Checks.checkNotNull(refCount);
        if (refCount.intValue() <= 0)
        {
            // XXX Log!
            return;
        }

        final Integer newRefCount = new Integer(refCount.intValue() - 1);
        refCounts.put(states, newRefCount);

        // If this session was the last holder, CacheEntry2.removeHolder passes the entry to the
        // cache for validation.
        states.removeHolder(this);
    }

    public synchronized void browse(
        final String root,
        final StateVisitor visitor
    )
    {
        Checks.check( ! this.closed );

        this.cache.browse(root, visitor, this);
    }

    public synchronized void close(
        final boolean flushModifiedStates
    )
    {
        this.closed = true;

        // Removes this session as holder once per remaining count, e.g. three times for a count of
        // 3; the counts stored in the map are left as they are.
        for (Iterator it = this.refCounts.keySet().iterator(); it.hasNext();)
        {
            final FileStates states = (FileStates)it.next();
            for (Integer refCount = (Integer)this.refCounts.get(states);
                refCount.intValue() > 0;
                refCount = new Integer(refCount.intValue() - 1))
            {
                states.removeHolder(this);
            }
        }

        if (flushModifiedStates)
        {
            this.cache.flushStates();
        }
    }

    /**
     * Every entry reaching this session must be a FileStates, or the cast throws.
     */
    @Override
    public void onEntry(final @NotNull CacheEntry2 entry)
    {
        retain((FileStates)entry);
    }
}
