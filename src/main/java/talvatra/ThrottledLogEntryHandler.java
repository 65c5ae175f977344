/*
 * Base for handlers that receive a flat stream of log events in which child entries are bracketed.
 * An event with children opens a nesting level, and an event with revision -1 and no date closes
 * it. handle counts every event, may sleep after every N of them, and reports progress for
 * top-level events. It passes each real event to handleEntry and each closing marker to endEntry,
 * along with the matching depth. A leaf event gets handleEntry and endEntry in a single call.
 */
package talvatra;

import com.miratra.q.core.prop.QPropDescI;

abstract class ThrottledLogEntryHandler implements EntryHandler {
    /**
     * Both settings are read once when the class loads, so later changes have no effect on a
     * running process.
     */
    private static final int chillOutCycle = new @QPropDescI(key = "logcache.refreshChillOutCycle",
            def = 0,
            desc = "Use in combination with *logcache.refreshChillOutSeconds*: These two properties " +
                    "allow you to adjust the \"chill out cycles\" for building the Log Cache. " +
                    "This works as follows: Suppose the \"refreshChillOutCycle\" and " +
                    "\"refreshChillOutSeconds\" properties have the values N and T, respectively. " +
                    "Then if N > 0, TalvaTra will sleep for T seconds everytime it has processed N " +
                    "revisions. If N = 0, no such chill out cycles will occur. As an example, if " +
                    "N = 1000 and T = 60, TalvaTra will sleep 60 seconds each time it has processed " +
                    "1000 revisions. Adjusting these chill out cycles may help in taking off some " +
                    "load from a server that has many clients which are trying to build their " +
                    "Log Caches all at the same time. " +
                    "*Warning*: With these two properties, you can significantly slow down the " +
                    "building of the Log Cache, to the point of making it unusable.") ChillOutCycleProperty().getValue();
    private static final int chillOutSeconds = new @QPropDescI(key = "logcache.refreshChillOutSeconds",
            def = 10,
            desc = "Use in combination with *logcache.refreshChillOutCycle*: These two properties " +
                    "allow you to adjust the \"chill out cycles\" for building the Log Cache. " +
                    "This works as follows: Suppose the \"refreshChillOutCycle\" and " +
                    "\"refreshChillOutSeconds\" properties have the values N and T, respectively. " +
                    "Then if N > 0, TalvaTra will sleep for T seconds everytime it has processed N " +
                    "revisions. If N = 0, no such chill out cycles will occur. As an example, if " +
                    "N = 1000 and T = 60, TalvaTra will sleep 60 seconds each time it has processed " +
                    "1000 revisions. Adjusting these chill out cycles may help in taking off some " +
                    "load from a server that has many clients which are trying to build their " +
                    "Log Caches all at the same time. " +
                    "*Warning*: With these two properties, you can significantly slow down the " +
                    "building of the Log Cache, to the point of making it unusable.") ChillOutSecondsProperty().getValue();
    private final ProgressListener progressListener;
    private final long lowRevision;
    private final long highRevision;
    private final ProgressTracker progressTracker;
    /**
     * Counts every event, including end-of-children markers, and drives the chill-out cycle.
     */
    private long processedCount;
    /**
     * The current nesting level; 0 means top-level entries.
     */
    private int childDepth = 0;
    private final Logger log;


    protected abstract void handleEntry(EntryEvent entry, int nestingLevel);


    protected abstract void endEntry(int nestingLevel);


    public ThrottledLogEntryHandler(ProgressListener progressListener, long lowRevision, long highRevision, ProgressTracker progressTracker, Logger logger) {
        this.progressListener = progressListener;
        this.lowRevision = lowRevision;
        this.highRevision = highRevision;
        this.progressTracker = progressTracker;
        log = logger;
    }


    @Override
    public void handle(EntryEvent event) {
        if (log.isDebugEnabled())
            log.debug(StringUtils.pad("", childDepth, ' ') + event.getRevision() + " (" + childDepth + ")");

        processedCount++;
        // With a cycle of 1000 and 10 seconds, the 1000th, 2000th and later events each trigger a
        // random sleep of up to 10 seconds. An interrupt during the sleep is rethrown unchecked.
        if (chillOutCycle > 0 && (processedCount % chillOutCycle) == 0) {
            try {
                Thread.sleep((long) (1000.0 * Math.random() * chillOutSeconds));
            } catch (InterruptedException e) {
                throw ExceptionFactory.wrap(e);
            }
        }

        if (event.getRevision() == -1 && event.getDate() == null) {
            // Depth is decremented before endEntry, so endEntry receives the level of the entry
            // being closed.
            Preconditions.assertCondition(childDepth > 0, "Empty revision received at main log entry level.");
            childDepth--;
            endEntry(childDepth);
        } else {
            if (progressListener != null && childDepth == 0) {
                long revision = event.getRevision();
                // Progress is the fraction of the revision range covered so far. With low 100,
                // high 200 and revision 150, it is 1 - 50/100 = 0.5.
                double progress = 1.0 - (double)(highRevision - revision) / (double)(highRevision - lowRevision);
                progressListener.onProgress(revision, progress, this.progressTracker);
            }

            // handleEntry receives the depth before any increment, so a parent is reported at its
            // own level and its children one level deeper.
            handleEntry(event, childDepth);
            if (event.hasChildren()) {
                childDepth++;
            } else {
                endEntry(childDepth);
            }
        }
    }
}
