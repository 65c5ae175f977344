/*
 * Builds the processor that applies a remote status query to one scanned root. Only the root the
 * factory was made for, and only when the model holds directory info for it, gets a real
 * ModelRemoteStateProcessor; every other root, including externals, gets an
 * EmptyRemoteStateProcessor. In the real case createScannerFor builds a RemoteStateMap and runs
 * one remote query per usable command into a single RemoteEntryCollector. It then hands the
 * collected entries and the map's paths to the new processor.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

final class RemoteStateFactoryImpl implements RemoteStateFactory {

    private static final Logger log = LoggerFactory.getLogger("talvatra.remote-state.model");

    private final RepoPath rootPath;
    private final ClientContext sessionProvider;

    private final RenderCache notifier;
    private final AuthCredentials2 depthRules;

    public RemoteStateFactoryImpl(@NotNull final RepoPath rootPath,
              ClientContext sessionProvider,
              RenderCache notifier,
              AuthCredentials2 depthRules) {
        this.rootPath = rootPath;
        this.sessionProvider = sessionProvider;
        this.notifier = notifier;
        this.depthRules = depthRules;
    }

    @Override
    @NotNull
    public RemoteStateProcessor createScanner(final RepoPath rootPath,
                                              final WorkingCopyModel model,
                                              final List commands,
                                              final ProgressScope report,
                                              final boolean scanThisRoot)
      throws RemoteStateException {
        // When scanThisRoot is false, AuthCredentials2.NONE is chosen instead of the configured
        // rules.
        AuthCredentials2 depthRules = scanThisRoot ? this.depthRules : AuthCredentials2.NONE;

        if (log.isDebugEnabled()) {
            log.debug("Creating remote state scanner for " + rootPath + ": " + commands);
        }
        // The parameter rootPath shadows the field; this.rootPath is the factory's own root.
        boolean isRoot = rootPath.equals(this.rootPath);
        PathNode directory = model.getInfo(rootPath);

        if (isRoot && directory != null) {
            RemoteStateProcessor result = createScannerFor(rootPath, model, commands, report, depthRules, directory);

            return result;
        }

        // An external under the factory root only triggers a warning; it still gets the empty
        // processor.
        if (this.rootPath.containsExternal(rootPath)) {
            log.warn("Remote state scanning won't descend into externals of " + this.rootPath + ", as requested by " +
                rootPath);
        }

        if (log.isDebugEnabled()) {
            log.debug("Dummy-processing " + rootPath + ": scanThisRoot=" + isRoot + ";directory=" + directory);
        }
        EmptyRemoteStateProcessor emptyRemoteStateProcessor = new EmptyRemoteStateProcessor();

        return emptyRemoteStateProcessor;
    }

    @Override
    public void onFileVisited(final File target, final RepoPath canonicalPath, final SyncContext context) {
    }

    private RemoteStateProcessor createScannerFor(final RepoPath rootPath,
                                                  final WorkingCopyModel calscConfig,
                                                  final List commands,
                                                  final ProgressScope report,
                                                  final AuthCredentials2 l,
                                                  final PathNode directory)
      throws RemoteStateException {
        final RemoteStateMap remoteStateMap = RemoteStateMap.build(calscConfig, directory);
        // With no map there is nothing to query, so the empty processor is used.
        if (remoteStateMap == null) {
            if (log.isDebugEnabled()) {
                log.debug("Dummy-processing " + rootPath + ": remoteStateMap == null");
            }
            return new EmptyRemoteStateProcessor();
        }

        // Queries run at the directory's revision when it has one, otherwise with null.
        Long remoteRevision = directory.hasRevision() ? directory.getRevisionNumber() : null;
        final RemoteStateQuery remoteStateQuery = new RemoteStateQuery(sessionProvider, l);
        final RemoteEntryCollector collector = new RemoteEntryCollector();

        // Too many commands: scan the whole root in one go instead
        List orderedCommands;
        // Example: 20 commands are queried one by one, while 21 collapse into one INFINITY command
        // at rootPath.
        if (commands.size() <= 20) {
            orderedCommands = new ArrayList(commands);
        }
        else {
            orderedCommands = new ArrayList(Arrays.asList(
                new PathEntry[]{new PathEntry(rootPath, ChangeKind4.INFINITY)}
            ));
        }
        Collections.sort(orderedCommands, new ComparatorWrapper(PathComparator8.DEPTH_FIRST));

        for (final PathEntry command : (List<PathEntry>)orderedCommands) {
            final RepoPath commonPath = command.getPath();
            ChangeKind4 scanDepth = command.getKind();

            // basePath is the command path resolved against rootPath; commands whose basePath the
            // map lacks are skipped.
            final RepoPath basePath = (RepoPath)Preconditions.checkNotNull(commonPath.resolve(rootPath));

            if (!remoteStateMap.contains(basePath)) {
                if (log.isDebugEnabled()) {
                    log.debug("Can't use " + basePath + " as root.");
                }
                continue;
            }

            if (log.isDebugEnabled()) {
                log.debug("Processing " + remoteStateMap.getPaths().size() + " paths in " + rootPath);
            }

            final long queryStartTime = System.currentTimeMillis();

            RemoteTreeScanner remoteTreeScanner = new RemoteTreeScanner(basePath, remoteStateMap, report);
            RepoPath scanRoot = remoteTreeScanner.getBasePath();
            // A scanner with no base path is skipped with a warning, and that command goes
            // unqueried.
            if (scanRoot == null) {
                log.warn("Scanning remote state for " + this.rootPath + " failed.");
                continue;
            }

            try {
                report.setText("Querying remote state for " + PathUtil.displayName(commonPath));
                if (log.isDebugEnabled()) {
                    log.debug("Querying remote state for " + this.rootPath + ": " + commonPath + " (revision=" + remoteRevision +
                        ";depth=" + scanDepth + ";basePath=" + scanRoot + ")");
                }

                // All queries feed one collector, so a path reported by several commands keeps the
                // last RemoteEntry.
                remoteStateQuery.run(remoteTreeScanner, remoteRevision, scanDepth, collector);
            }
            catch (SubversionException e) {
                // Cancellation surfaces as ModelException and any other SubversionException as
                // RemoteStateException; either one ends the loop.
                if (ConflictException.isCancellation(e)) {
                    log.debug("Cancelled", e);
                    throw new ModelException(e);
                }
                else {
                    throw new RemoteStateException(e);
                }
            }
            finally {
                // Timing is logged from finally, so failed queries are timed too.
                final long elapsedTime = System.currentTimeMillis() - queryStartTime;
                WorkingCopyModel.logMessage("Scanning remote state for " + this.rootPath + " took " + elapsedTime + " ms for " +
                    basePath + " (depth=" + scanDepth + ")");
            }
        }

        final Map entries = collector.getEntries();

        if (log.isDebugEnabled()) {
            // Counting happens only at debug level; the collector stores only entries whose state
            // is not NONE.
            int totalChanges = 0;
            for (final RepoPath path : (Set<RepoPath>)entries.keySet()) {
                final RemoteEntry entry = (RemoteEntry)entries.get(path);
                if (entry != null && entry.getState() != NodeState.NONE) {
                    ++totalChanges;
                }
            }

            log.debug("Detected " + totalChanges + " remotely changed entries in " + rootPath);
        }

        // The map's path set becomes the processor's pending paths, and assignStates removes each
        // path from it as it resolves that path.
        return new ModelRemoteStateProcessor(entries, remoteStateMap.getPaths(), notifier);
    }

}
