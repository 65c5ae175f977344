package talvatra;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Two phases. Handling stores top-level entries in source and queues them for merge info. run()
 * then copies them from source into revisionStore.
 */
class LogCacheWriter extends ThrottledLogEntryHandler
{
    private final LogStore source;
    private final MergeInfoRevisionQueue queue;
    private final RevisionStore revisionStore;
    private final CacheControlFile controlFile;
    private final ProgressPart progressPart;
    private final List pending;
    private int writtenCount;
    /* The date of the last cached revision, or 0 if no revision is cached. */
    private long lastTime = 0;
    /* The last received entry. */
    private EntryEvent lastEntry;


    public LogCacheWriter(LogStore source, ProgressListener progressListener,
                          long low, long high,
                          MergeInfoRevisionQueue queue,
                          RevisionStore revisionStore,
                          CacheControlFile controlFile,
                          LoggerFactory loggerFactory)
    {
        // Handling events takes the first 80% of progress, and run() takes the remaining 20%.
        super(progressListener != null ? new ProgressPart(progressListener, 0, 0.8) : null, low, high, ProgressTracker.DEFAULT, loggerFactory.getLogger("writing.handle"));
        this.source = source;
        this.queue = queue;
        this.revisionStore = revisionStore;
        this.controlFile = controlFile;
        progressPart = progressListener != null ? new ProgressPart(progressListener, 0.8, 1.0) : null;
        pending = new ArrayList();
    }


    // ThrottledLogEntryHandler implementation

    protected void handleEntry(EntryEvent entry, int nestingLevel)
    {
        try {
            // Only top-level revisions may be put into the queue, children are irrelevant.
            if (nestingLevel > 0)
            {
                return;
            }

            source.writeEntry(entry);

            queue.enqueue(entry);
        }
        catch (IOException e) {
            throw ExceptionFactory.wrapWithMessage(e, e.getMessage());
        }
    }

    protected void endEntry(int nestingLevel)
    {
        // We handled the only "top-level" event above, all other events are to be silently ignored.
    }


    public void run() throws IOException
    {
        if (source.isEmpty())
            return;

        long firstUnwrittenRev = source.getFirstRevision();
        if (firstUnwrittenRev < 0)
            throw new FrameException("" + firstUnwrittenRev + " " + source.getLastRevision());

        // Resumes after the last stored revision. For example, with source holding 100..500 and
        // the store ending at 300, revisions 301..500 are written.
        firstUnwrittenRev = Math.max(firstUnwrittenRev, revisionStore.getLastRevision() + 1);

        CacheWriter writer = revisionStore.createWriter();
        long lastUnwrittenRev = source.getLastRevision();

        for (long rev = firstUnwrittenRev; rev <= lastUnwrittenRev; rev++)
        {
            if (progressPart != null)
                progressPart.onProgress(rev, (double)(rev - firstUnwrittenRev) / (double)(lastUnwrittenRev - firstUnwrittenRev), ProgressTracker.DEFAULT);

            EntryEvent entry = source.readEntry(rev);

            // Revisions without an entry are skipped but are still covered by markWritten.
            if (entry != null)
                bufferEntry(entry, source.readMergeInfo(rev));

            // Flush the pending entries at convenient points.
            if (pending.size() >= 100)
                flushBuffer(writer, rev);
        }

        // Flush the remaining entries one last time.
        flushBuffer(writer, lastUnwrittenRev);
    }


    // Adds the entry to the pending buffer and checks the consistency. Nothing is written
    // until flushBuffer() is called.
    private void bufferEntry(EntryEvent entry, MergeInfoResult n) throws IOException
    {
        Preconditions.assertNotNull(entry);

        // The flag is set before the first batch is written.
        if (writtenCount == 0)
            controlFile.setHasBeenIndexed(true);

        if (lastTime == 0)
            lastTime = findLastRevisionTime(revisionStore);

        if (lastEntry != null)
            Preconditions.assertCondition(lastEntry.getRevision() < entry.getRevision(), "Expected increasing revisions.");
        lastEntry = entry;

        pending.add(new PendingEntry(entry, n));
    }


    // Flush the revision buffer.
    private void flushBuffer(CacheWriter writer, long highestRevision) throws IOException
    {
        if (pending.isEmpty())
            return;

        // Check the revision dates before writing anything.
        for (Iterator iter = pending.iterator(); iter.hasNext();)
        {
            PendingEntry pendingEntry = (PendingEntry)iter.next();
            // Dates are compared only while the flag is unset. The first date earlier than
            // lastTime sets it to true, and lastTime advances only on non-decreasing dates.
            if (controlFile.hasNonMonotonicRevisionDates() == null && pendingEntry.getEntry().getDate() != null)
            {
                long time = pendingEntry.getEntry().getDate().getTime();
                if (time < lastTime)
                    controlFile.setHasNonMonotonicRevisionDates(true);
                else
                    lastTime = time;
            }
        }

        // Write the pending entries.
        writer.write(pending);

        writtenCount += pending.size();
        pending.clear();

        // Mark the revisions up to highestRevision as written.
        source.markWritten(highestRevision);
    }


    private static long findLastRevisionTime(RevisionStore store) throws IOException
    {
        // Searches backwards for the newest revision with a known time, where -1 means none.
        // Returns 0 if no revision has one.
        for (long rev = store.getLastRevision(); rev >= 0; rev--)
        {
            long date = store.getRevisionTime(rev);
            if (date != -1)
                return date;
        }

        return 0;
    }
}
