/*
 * Builds revision-graph data for one item as an SVN background task. execute2 passes the stored
 * fields to buildGraph. buildGraph finds the graph root, updates the log cache, and resolves the
 * item's location and revision. It then uses analyzeOrigin to walk back to the item's origin and
 * buildRevisionGraph to read forward from that origin, and finally hands the result to the
 * GraphCallback. When the origin walk aborts or the build throws GraphBuildException, the graph
 * root is widened to the resolved item location and that step is repeated once without progress
 * reporting.
 */
package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RevisionGraphBuilder2 extends SvnRunnable {
    private final SvnUrl root;
    private final LogContext context;
    private final RevisionedItem target;
    private final SvnUrl graphRoot;
    private final GraphCallback callback;
    private final SvnUrl moduleRoot;
    private final boolean reportChildren;

    public static EdtAction buildGraph(@NotNull final RevisionedItem item, @Nullable final SvnUrl graphRoot,
   @Nullable SvnUrl contextRootLocation, @Nullable SvnUrl moduleRootLocation
  , boolean reportChildren, final GraphCallback callback, LogContext context
     , final DialogDisplayer dialogDisplayer
                                       , final ClientContext session, final ProgressScope scope
       , final AuthCredentials2 credentials, final HistoryCache logSource) throws SubversionException {
        // The context's config store must be available before any log access.
        Preconditions.checkArgument(context.getConfigStore().isAvailable());

        Logs.debug("Revision graph for " + item
                + " (graphRoot=" + graphRoot
                + ";contextRootLocation=" + contextRootLocation
                + ";moduleRootLocation=" + moduleRootLocation
                + ";reportChildren=" + reportChildren + ")");

        // The credentials are activated before the first log is read.
        credentials.setActive(true);
        // The three sub-scopes take the ranges 0 to 1, 1 to 4 and 4 to 10 out of 10 of the
        // caller's scope. They are used for the cache update, the origin analysis and the graph
        // build.
        final ProgressScope subScope1 = ProgressScopes.subScope(scope, 0L, 1L, 10L);
        final ProgressScope subScope2 = ProgressScopes.subScope(scope, 1L, 4L, 10L);
        final ProgressScope subScope3 = ProgressScopes.subScope(scope, 4L, 10L, 10L);

        TagBranchLayouts tagBranchLayouts = context.getLayouts();
        LogCacheMode logCacheMode = context.getSortOrder();
        // With CACHE_AS_IS, the session and dialog displayer are passed as null, so finding the
        // graph root gets neither.
        SvnUrl graphRoot2 = findGraphRoot(item.getUrl(), graphRoot, moduleRootLocation, logSource
       , logCacheMode != LogCacheMode.CACHE_AS_IS ? session : null
       , logCacheMode != LogCacheMode.CACHE_AS_IS ? dialogDisplayer : null, tagBranchLayouts);
        LogCache currentLog = LogLoadTask.updateCache(graphRoot2, moduleRootLocation, logSource
       , logCacheMode, session, dialogDisplayer, subScope1, credentials);
        // The item's URL resolved through the log; it becomes the wider graph root on every retry
        // and the default module root.
        SvnUrl contextRootLocation2 = currentLog.resolvePath(item.getUrl(), session);

        // A null item revision is resolved from the log for the item's URL.
        long revision = item.getRevision() != null
                ? item.getRevision()
                : currentLog.resolveRevision(item.getUrl(), session);

        Hit hit = analyzeOrigin(item, revision, graphRoot2, contextRootLocation2
       , currentLog, session, logCacheMode, credentials, subScope2);
        // Aborted means the copy source lay outside graphRoot2. The origin is looked for again
        // with the resolved item location as root, without reporting progress.
        if (hit.isAborted()) {
            Logs.debug("Origin not found for " + graphRoot2 + ", extending to " + contextRootLocation2);
            graphRoot2 = contextRootLocation2;
            hit = analyzeOrigin(item, revision, graphRoot2, contextRootLocation2, currentLog, session
       , logCacheMode, credentials, ProgressScope.NONE);
        }

        LockInfo originInfo = hit.getOrigin();
        // The origin path must lie within the graph root, or the graph built from it would be wrong.
        Preconditions.checkArgument(graphRoot2.isAncestorOf(originInfo.getPath()));


        RevisionGraphInput options;

        try {
            options = buildRevisionGraph(originInfo, graphRoot2, contextRootLocation2
       , reportChildren, currentLog, session, credentials, subScope3);
        } catch (GraphBuildException e) {
            Logs.debug("Could not build graph for " + graphRoot2 + ", extending to " + contextRootLocation2);
            graphRoot2 = contextRootLocation2;
            hit = analyzeOrigin(item, revision, graphRoot2, contextRootLocation2, currentLog, session
       , logCacheMode, credentials, ProgressScope.NONE);
            options = buildRevisionGraph(hit.getOrigin(), graphRoot2, contextRootLocation2
       , reportChildren, currentLog, session, credentials, subScope3);
        }

        // Without a module root, the resolved item location is used.
        if (moduleRootLocation == null) {
            moduleRootLocation = contextRootLocation2;
        }

        LockInfo itemLockInfo = new LockInfo(item.getUrl(), revision);
        // The node's context root is the caller's context root if one was given, otherwise the
        // module root chosen above.
        SvnUrl contextRootLocation3 = contextRootLocation != null ? contextRootLocation : moduleRootLocation;
        return callback.build(new NodeEntry(itemLockInfo, contextRootLocation3, moduleRootLocation
       , contextRootLocation2), graphRoot2, options
     , context, session);
    }

    /**
     * Reads the log of graphRoot between the origin's revision and the revision resolved for
     * graphRoot, and lets GraphBuilderVisitor collect the entries. The LockInfo parameter named
     * contextRootLocation holds the origin found by analyzeOrigin.
     */
    private static RevisionGraphInput buildRevisionGraph(LockInfo contextRootLocation
   , final SvnUrl graphRoot, final SvnUrl contextRootLocation2, boolean reportChildren
   , final LogCache currentLog, final ClientContext session, final AuthCredentials2 credentials
  , ProgressScope subScope) {
        GraphBuilderVisitor graphBuilder = new GraphBuilderVisitor(contextRootLocation2, graphRoot, contextRootLocation
       , reportChildren);
        RevisionSpec revisionSpec = RevisionSpec.of(contextRootLocation.getRevision());
        // The graph root's current revision serves as both peg and end of the log range.
        final long resolveRevision = currentLog.resolveRevision(graphRoot, session);
        currentLog.fetchLog(graphRoot, null, RevisionSpec.of(resolveRevision)
         , revisionSpec, RevisionSpec.of(resolveRevision), false, true, false, graphBuilder, false
         , false, session, subScope, "Building graph for revision", credentials);
        return graphBuilder.getResult();
    }

    private static Hit analyzeOrigin(final RevisionedItem item, long revision, final SvnUrl graphRoot
   , @NotNull SvnUrl contextRootLocation, final LogCache currentLog, final ClientContext session
                                     , final LogCacheMode logCacheMode
       , final AuthCredentials2 credentials, final ProgressScope subScope) throws SubversionException {
        // The item revision serves as peg and start and 0 as end, which matches the tracker's need
        // for non-increasing revisions.
        RevisionSpec revisionSpec = RevisionSpec.of(revision);

        // The tracker's start is contextRootLocation, used when revision 0 is reached, and its end
        // is graphRoot. Its constructor throws if the item's URL is not inside graphRoot.
        GraphOriginTracker originTracker = new GraphOriginTracker(item.getUrl(), contextRootLocation
       , graphRoot);
        currentLog.fetchLog(item.getUrl(), null, revisionSpec, revisionSpec, RevisionSpec.of(0L)
         , false, true, false, originTracker, false, false, session, subScope, "Analyzing revision", credentials);

        // No origin was found. A second pass over contextRootLocation's history records whether
        // any revision came without an entry, and the result selects the hint.
        if (originTracker.getResult() == null) {
            String hint;
            final BooleanHolder h = new BooleanHolder(Boolean.FALSE);
            try {
                // fetchLog passes the repository's SubversionException on undeclared; this keeps
                // the catch clause valid for it
                if (false) {
                    throw (SubversionException) null;
                }
                currentLog.fetchLog(contextRootLocation

          , null, revisionSpec, revisionSpec, RevisionSpec.of(0L)
          , false, true, false, new OriginFinderCallback(h), false, false, session
           , subScope, "Analyzing revision", credentials);
            } catch (SubversionException e2) {
                // Only errors ConflictException reports as recoverable are swallowed; the hint
                // then rests on what the holder recorded before the error.
                if (!ConflictException.isRecoverable(e2)) {
                    throw e2;
                }
            }

            // Revisions without entries point to inaccessible revisions; the wording depends on
            // whether the log cache is disabled.
            if (h.get()) {
                if (logCacheMode == LogCacheMode.DISABLE_CACHE) {
                    hint = "There seem to be certain revisions which have not been accessible during the Log"
                            + " due to access restrictions."
                            + " This might be the reason why the origin (addition) of the entry could not be determined."
                            + " It's probably a good idea to talk to the repository admin and tell him about this problem.";
                } else {
                    hint = "There seem to be certain revisions which have not been accessible when the Log Cache"
                            + " had been built. This might be the reason why the origin (addition) of the entry"
                            + " could not be determined. It's probably a good idea to try rebuilding the cache."
                            + " If this does not help, talk to the repository admin and tell him about this problem.";
                }
            } else {
                boolean indexesWholeRepository = currentLog.getInfo() != null
                        && "".equals(currentLog.getInfo().getKey());
                // Without missing entries, the hint depends on the cache mode and on whether the
                // cache indexes the whole repository.
                if (logCacheMode == LogCacheMode.DISABLE_CACHE) {
                    hint = "This indicates a problem with the repositories' history.";
                } else if (!indexesWholeRepository) {
                    hint = "The cache does not index the whole repository."
                            + " Most likely this is the reason why the origin could not be determined.";
                } else {
                    hint = "This indicates a problem with the Log Cache.";
                }
            }

            // This always throws, so every returned Hit carries a non-null origin.
            throw new ConflictException("Could not determine origin of '" + item
                    + "' within '" + graphRoot + "'.", hint);
        }

        // Hit pairs the origin with the aborted flag that buildGraph checks to decide on widening.
        return new Hit(originTracker.getResult(), originTracker.isAborted());
    }

    /**
     * An explicit graph root is returned unchanged. Otherwise the current location is resolved
     * through the opened log source. If a tag or branch layout matches and the resolved path
     * contains its root, the root is narrowed to the layout root. For example, resolved /repo with
     * layout root /repo/proj gives /repo/proj.
     */
    @NotNull
    private static SvnUrl findGraphRoot(@NotNull SvnUrl currentLocation, @Nullable SvnUrl graphRootLocation
   , SvnUrl moduleRootLocation, HistoryCache logSource, @Nullable ClientContext session
       , @Nullable DialogDisplayer dialogDisplayer, @NotNull TagBranchLayouts tagBranchLayouts) {
        if (graphRootLocation != null) {
            return graphRootLocation;
        } else {
            SvnUrl graphRoot = logSource.open(currentLocation, moduleRootLocation, session, dialogDisplayer
       , false, true, true).resolvePath(currentLocation, session);
            Layout tagBranchLayout = tagBranchLayouts.findLayout(currentLocation, false);
            if (tagBranchLayout == null) {
                return graphRoot;
            } else {
                SvnUrl root = tagBranchLayout.getRootUrl();
                if (graphRoot.isAncestorOf(root)) {
                    graphRoot = root;
                }

                return graphRoot;
            }
        }
    }

    /**
     * Only stores the arguments; all of the work happens when execute2 runs.
     */
    public RevisionGraphBuilder2(@NotNull RevisionedItem item, @Nullable SvnUrl graphRoot, SvnUrl rootLocation
   , @NotNull SvnUrl moduleRootLocation
   , boolean reportChildren, @NotNull GraphCallback graphCallback, LogContext logContext
     , @NotNull ItemRevision snapshot, @NotNull DialogDisplayer dialogDisplayer) {
        super(snapshot, dialogDisplayer);
        this.target = item;
        this.graphRoot = graphRoot;
        this.root = rootLocation;
        this.moduleRoot = moduleRootLocation;
        this.reportChildren = reportChildren;
        this.callback = graphCallback;
        this.context = logContext;
    }

    @Override
    protected EdtAction execute2(ClientContext session, ProgressScope scope,
                                 CancelToken credentials) throws SubversionException {

        // The parent serves as dialog displayer, the log source comes from the context's
        // repository root, and the cancel token is wrapped by AuthCredentials2.of.
        return buildGraph(this.target, this.graphRoot, this.root, this.moduleRoot, this.reportChildren
       , this.callback, this.context, this.getParent(), session, scope, AuthCredentials2.of(credentials), this.context.getRepositoryRoot());
    }
}
