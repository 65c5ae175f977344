/*
 * Collects merge info per revision with a pool of worker threads and writes each result to a
 * LogStore. enqueue either records an empty result at once or puts the revision on revisionQueue,
 * together with a null placeholder in pendingRevisions. Workers take revisions through
 * takeNextRevision and report back through putResult. putResult writes results starting at the
 * highest pending revision and stops at the first one still missing, so results reach the sink in
 * descending order. The expected order of calls is startWorkers, then enqueue, then finish. finish
 * wakes idle workers, waits until each has called workerFinished, and then throws any recorded
 * worker error.
 */
package talvatra;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Mergeinfo;
import org.apache.subversion.javahl.types.RevisionRangeList;
import org.jetbrains.annotations.Nullable;

public class MergeInfoRevisionQueue
{
    /**
     * Taken from logcache.mergeInfoThreads when the class loads; a non-numeric value leaves the
     * default of 5.
     */
    private static final int threadCount;
    private final List revisionQueue;
    private final List workers;
    private final RevisionSource sessionFactory;
    private final SvnUrl url;
    private final LogStore sink;
    private final boolean urllessMergeInfo;
    private final Logger log;
    /**
     * Maps each revision to its result, or to null while a worker still owes it. This map is
     * guarded by its own monitor.
     */
    private final Map pendingRevisions;
    /**
     * Read and written under the revisionQueue monitor. Once set, it makes takeNextRevision return
     * null as soon as the queue is empty.
     */
    private boolean finished;
    private SubversionException error;

    static
    {
        int count = 5;

        try
        {
            count = Integer.parseInt(Constants.getProperty("logcache.mergeInfoThreads",
                    String.valueOf(count)));
        }
        catch (NumberFormatException ignore)
        {
            // use default threadCount
        }

        threadCount = count;
    }

    /**
     * Visits every key of both maps exactly once, old keys first and then keys that appear only in
     * newInfo. Each key goes through combineMergeInfo, and a null combination drops the key from
     * the result.
     */
    public static Map mergeMergeInfo(Map oldInfo, Map newInfo)
    {
        Map result = new HashMap();

        Set newPaths = new HashSet(newInfo.keySet());
        for (final Iterator iterator = oldInfo.keySet().iterator(); iterator.hasNext();)
        {
            String key = (String)iterator.next();
            newPaths.remove(key);
            Mergeinfo mrg = combineMergeInfo(key, oldInfo, newInfo);
            if (mrg != null)
                result.put(key, mrg);
        }

        for (final Iterator iterator = newPaths.iterator(); iterator.hasNext();)
        {
            String key = (String)iterator.next();
            Mergeinfo mrg = combineMergeInfo(key, oldInfo, newInfo);
            if (mrg != null)
                result.put(key, mrg);
        }

        return result;
    }

    @Nullable
    static Mergeinfo combineMergeInfo(String url, Map oldInfo, Map newInfo)
    {
        // The lookups are crossed: newMerge comes from oldInfo and oldMerge from newInfo. The
        // result is therefore oldInfo's ranges minus newInfo's ranges. If newInfo has nothing for
        // the URL, oldInfo's entry is returned unchanged, which may be null.
        Mergeinfo newMerge = findMergeInfo(oldInfo, url);
        Mergeinfo oldMerge = findMergeInfo(newInfo, url);

        if (oldMerge == null || newMerge == null)
            return newMerge;

        Mergeinfo result = new Mergeinfo();
        for (Iterator pathIterator = newMerge.getPaths().iterator(); pathIterator.hasNext();)
        {
            String path = (String)pathIterator.next();
            RevisionRangeList newRanges = newMerge.getRevisionRangeList(path);
            RevisionRangeList oldRanges = oldMerge.getRevisionRangeList(path);
            // For each path, ranges also present on the other side are subtracted. For example,
            // r1-10 minus r5-10 leaves r1-4, and a path whose ranges become empty is skipped.
            if (oldRanges != null && !oldRanges.getRanges().isEmpty())
            {
                try
                {
                    newRanges = newRanges.remove(oldRanges, true);
                }
                catch (SubversionException e)
                {
                    // Rethrown unchecked so callers see a ConflictException instead of a
                    // SubversionException.
                    throw new ConflictException(e);
                }
                if (newRanges.getRanges().isEmpty())
                    continue;

                result.addRevisions(path, newRanges);
            }
            else
            {
                result.addRevisions(path, newRanges);
            }
        }

        // Null tells mergeMergeInfo to drop the key altogether.
        if (result.getPaths().isEmpty())
            return null;
        return result;
    }

    /**
     * Finds the merge info of the path or of its nearest ancestor, adjusted by the path below that ancestor.
     */
    @Nullable
    static Mergeinfo findMergeInfo(Map map, String url)
    {
        Mergeinfo minfo = null;
        String extracted = "";

        // Each step moves the last segment of url to the front of extracted and moves url up to
        // its parent. The walk stops at the first key found in the map, or when url becomes empty.
        while (url.length() > 0)
        {
            final Mergeinfo mergeinfo = (Mergeinfo)map.get(url);
            if (mergeinfo != null)
            {
                minfo = mergeinfo;
                break;
            }

            extracted = UrlUtils.joinPaths(UrlUtils.getLastSegment(url), extracted);

            url = UrlUtils.getParentPath(url);
        }

        if (minfo == null || extracted.length() == 0)
            return minfo;

        Preconditions.assertTrue(extracted.endsWith("/") && !extracted.startsWith("/"));

        extracted = extracted.substring(0, extracted.length() - 1);

        return MergeInfoPaths.appendRelativePath(extracted, minfo);
    }

    public MergeInfoRevisionQueue(RevisionSource sessionFactory, SvnUrl url, LogStore sink, LoggerFactory loggerFactory, boolean urllessMergeInfo)
    {
        this.sessionFactory = sessionFactory;
        this.url = url;
        this.sink = sink;
        this.urllessMergeInfo = urllessMergeInfo;
        this.log = loggerFactory.getLogger("logcache");
        revisionQueue = new ArrayList();
        workers = new ArrayList();
        pendingRevisions = new HashMap();
    }

    @Nullable
    public Long takeNextRevision()
    {
        synchronized (revisionQueue)
        {
            // Waits until a revision is available or the queue is finished; interrupts are
            // swallowed and the condition is checked again.
            while (revisionQueue.isEmpty() && !finished)
            {
                try
                {
                    revisionQueue.wait();
                }
                catch (InterruptedException ignore)
                {
                }
            }

            // Null tells a worker to stop. It is returned only once the queue is empty, so
            // revisions still queued when finish is called are still handed out.
            if (revisionQueue.isEmpty() && finished)
                return null;

            Preconditions.assertTrue(!revisionQueue.isEmpty());

            return (Long)revisionQueue.remove(0);
        }
    }

    public void finish() throws SubversionException
    {

        synchronized (revisionQueue)
        {
            finished = true;
            revisionQueue.notifyAll();
        }

        // Waits until every worker has removed itself through workerFinished.
        synchronized (workers)
        {
            while (!workers.isEmpty())
            {
                try
                {
                    workers.wait();
                }
                catch (InterruptedException ignore)
                {
                }
            }
        }

        if (error != null)
            throw error;
    }

    public void enqueue(EntryEvent entry)
    {
        // An entry without children gets an empty result immediately, with no worker involved,
        // unless url-less merge info is requested.
        if (!entry.hasChildren() && !urllessMergeInfo)
            putResult(entry.getRevision(), new MergeInfoResult(new HashMap(), new HashMap()));
        else
            addRevision(entry.getRevision());
    }

    public void startWorkers()
    {
        Preconditions.assertTrue(workers.isEmpty());
        Preconditions.assertTrue(!finished);

        // Each worker gets its own session opened on the queue's URL.
        for (int i = 0; i < threadCount; i++)
        {
            Thread worker = new MergeInfoWorker(this, url, sessionFactory.openSession(url),
                    i, log);

            // Registered before start, so the worker's later workerFinished call always finds it
            // in the list.
            synchronized (workers)
            {
                workers.add(worker);
            }

            worker.start();
        }
    }

    public void workerFinished(MergeInfoWorker worker, SubversionException error)
    {
        // An error finishes the queue early, so workers waiting on an empty queue wake up and
        // receive null.
        if (error != null)
        {
            this.error = error;

            synchronized (revisionQueue)
            {
                finished = true;
                revisionQueue.notifyAll();
            }
        }

        synchronized (workers)
        {
            Preconditions.assertTrue(workers.remove(worker));
            workers.notifyAll();
        }
    }

    public void putResult(long revision, MergeInfoResult result)
    {
        synchronized (pendingRevisions)
        {
            pendingRevisions.put(new Long(revision), result);

            // Writes results while the highest pending revision has one. For example, with
            // placeholders for 12 and 11, a result for 11 stays buffered; when 12 then arrives, 12
            // and 11 are written in that order and the loop ends on an empty map.
            for (; ; )
            {
                final Long maxRevision = maxKey(pendingRevisions);

                if (maxRevision == null)
                    break;
                final MergeInfoResult maxResult = (MergeInfoResult)pendingRevisions.get(maxRevision);
                if (maxResult == null || !maxResult.getAddedMergeInfo().isEmpty() || !maxResult.getRemovedMergeInfo().isEmpty())
                    log.debug(" Maximum revision is " + maxRevision + " (" + pendingRevisions.size() + ")");

                if (maxResult == null)
                    break;

                try
                {
                    sink.writeMergeInfo(maxRevision.longValue(), maxResult);
                }
                catch (IOException e)
                {
                    // The IOException is wrapped unchecked, and the unwritten result stays in the
                    // map.
                    throw ExceptionFactory.wrap(e);
                }
                pendingRevisions.remove(maxRevision);
            }
        }
    }

    private void addRevision(long revision)
    {
        // Queueing the revision and adding its placeholder happen under the queue lock that
        // workers take revisions under. A worker therefore cannot report a result before the
        // placeholder exists and have that result overwritten with null.
        synchronized (revisionQueue)
        {
            revisionQueue.add(new Long(revision));
            synchronized (pendingRevisions)
            {
                pendingRevisions.put(new Long(revision), null);
            }

            revisionQueue.notify();
        }
    }

    @Nullable
    private static Long maxKey(Map map)
    {
        // -1 works as the empty marker because revisions are not negative; an empty map gives
        // null.
        long max = -1;
        for (final Iterator iterator = map.keySet().iterator(); iterator
                .hasNext();)
        {
            Long value = (Long)iterator.next();
            max = Math.max(max, value.longValue());
        }

        if (max != -1)
            return new Long(max);
        else
            return null;
    }
}
