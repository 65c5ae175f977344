/*
 * Holds everything one log window needs for a single run: a URL formatter, the project's file set,
 * a remote flag, a job queue, the environment, the repository context, and the window, view and
 * output helpers. Three static factories fill it. The two that take a repository target format
 * URLs against that target's root and mark the log remote. createForAll uses RevisionUrlFormatter,
 * is not remote and has no job queue. All fields are fixed at construction except the range, which
 * a caller sets after creation and before the log loads. Several getters read through the
 * repository context on each call instead of returning a stored value.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as its own LogMessageProvider: the message handler is read from the repository context's
 * auth each time it is asked for.
 */
public final class LogContext implements LogMessageProvider {
    private final MessageTextPanelFactory messageFactory;
    private final ProgressSink revisionMap;
    private final WindowFactoryApi pathSource;
    /**
     * Read from the repository context's session once, in the constructor, and returned unchanged
     * by getLayouts.
     */
    private final TagBranchLayouts repoInfo;
    private final UrlFormatter target;
    private final FileSet revisions;
    private final FileRange fileRange;
    /**
     * True from createForTarget and createForSelection; false from createForAll.
     */
    private final boolean remote;
    private final LogEnvironment environment;
    private final ContextFactory configStore;
    private final ProjectDefaultsFile dataSource;
    private final CredentialsStore settingsProvider;
    /**
     * Null when built by createForAll; in createForTarget it is the action context itself.
     */
    private final JobQueue selection;
    private final RepositoryContext3 credentials;
    private final ViewContext pathProvider;
    private final OutputSink outputSink;
    /** Where the log goes back to, as chosen where it was started; null for as far as it reaches. */
    @Nullable
    private RevisionResolver range;

    /**
     * The action context is passed both as the repository target whose root URL is formatted and
     * as the action context, so the log is for that context's own target.
     */
    public static LogContext createForRevision(@NotNull ActionContext context, FileSet revisions, ParentFrame parentFrame, LogEnvironment environment, RepositoryContext3 credentials, MessageTextPanelFactory messageFactory, ContextFactory configStore, ProjectDefaultsFile dataSource, CredentialsStore settingsProvider) {
        return createForTarget(context, revisions, parentFrame, context, environment, credentials, messageFactory, configStore, dataSource, settingsProvider);
    }

    @NotNull
    public static LogContext createForTarget(@NotNull RepositoryTarget repositoryTarget, FileSet revisions, ParentFrame parentFrame, @NotNull ActionContext context, LogEnvironment environment, RepositoryContext3 credentials, MessageTextPanelFactory messageFactory, ContextFactory configStore, ProjectDefaultsFile dataSource, CredentialsStore settingsProvider) {
        // The action context also serves as the job queue and the file range. The window factory
        // wraps parentFrame in a dialog window. The view context comes from the context's prefs,
        // and the progress sink from the context.
        LogContext logContext = new LogContext(new UrlFormatterImpl(repositoryTarget.getRootUrl()), revisions, true, context, environment, credentials, DialogWindow.create(parentFrame), context.getPrefs(), context.getProgressSink(), context, messageFactory, new AnnotateViewOpener(), configStore, dataSource, settingsProvider);
        return logContext;
    }

    @NotNull
    public static LogContext createForSelection(@NotNull RepositoryTarget repositoryTarget, FileSet revisions, JobQueue selection, @NotNull LogEnvironment environment, RepositoryContext3 credentials, WindowFactoryApi pathSource, ProgressSink revisionMap, FileRange fileRange, MessageTextPanelFactory messageFactory, ContextFactory configStore, ProjectDefaultsFile dataSource, CredentialsStore settingsProvider) {
        // Unlike createForTarget, the caller supplies the window factory, progress sink and file
        // range, and the view context is the environment's licence checker.
        LogContext logContext = new LogContext(new UrlFormatterImpl(repositoryTarget.getRootUrl()), revisions, true, selection, environment, credentials, pathSource, environment.getLicenseChecker(), revisionMap, fileRange, messageFactory, new AnnotateViewOpener(), configStore, dataSource, settingsProvider);
        return logContext;
    }

    @NotNull
    public static LogContext createForAll(FileSet revisions, @NotNull LogEnvironment environment, RepositoryContext3 credentials, WindowFactoryApi pathSource, ProgressSink revisionMap, FileRange fileRange, MessageTextPanelFactory messageFactory, ContextFactory configStore, ProjectDefaultsFile dataSource, CredentialsStore settingsProvider) {
        // Passes null for the job queue, so getSelection returns null for a log built this way.
        LogContext logContext = new LogContext(RevisionUrlFormatter.INSTANCE, revisions, false, null, environment, credentials, pathSource, environment.getLicenseChecker(), revisionMap, fileRange, messageFactory, new AnnotateViewOpener(), configStore, dataSource, settingsProvider);
        return logContext;
    }

    /**
     * The constructor reads credentials.getSession() at once, so credentials must not be null.
     * Every factory hands in a new AnnotateViewOpener as the output sink.
     */
    private LogContext(UrlFormatter target, FileSet revisions, boolean remote, JobQueue selection, LogEnvironment logEnvironment, RepositoryContext3 credentials, WindowFactoryApi pathSource, ViewContext pathProvider, ProgressSink revisionMap, FileRange fileRange, MessageTextPanelFactory messageFactory, OutputSink outputSink, ContextFactory configStore, ProjectDefaultsFile dataSource, CredentialsStore settingsProvider) {
        this.remote = remote;
        this.credentials = credentials;
        this.pathProvider = pathProvider;
        this.outputSink = outputSink;
        this.configStore = configStore;
        this.dataSource = dataSource;
        this.settingsProvider = settingsProvider;
        this.repoInfo = credentials.getSession().getLayouts();
        this.target = target;
        this.revisions = revisions;
        this.fileRange = fileRange;
        this.messageFactory = messageFactory;
        this.selection = selection;
        this.environment = logEnvironment;
        this.pathSource = pathSource;
        this.revisionMap = revisionMap;
    }

    @Override
    @Nullable
    public LogMessageHandler getHandler() {
        // Not cached: each call asks the repository context's auth again. The result may be null.
        return this.credentials.getAuth().getHandler();
    }

    public TagBranchLayouts getLayouts() {
        return this.repoInfo;
    }

    public UrlFormatter getTarget() {
        return this.target;
    }

    public FileSet getRevisions() {
        return this.revisions;
    }

    public FileRange getFileRange() {
        return this.fileRange;
    }

    public LogEnvironment getEnvironment() {
        return this.environment;
    }

    public JobQueue getSelection() {
        return this.selection;
    }

    public boolean isRemote() {
        return this.remote;
    }

    public LogCache getRepositoryRoot() {
        return this.credentials.getCache();
    }

    public WindowFactoryApi getPathSet() {
        return this.pathSource;
    }

    @Nullable
    public RevisionResolver getRange() {
        return this.range;
    }

    public void setRange(@Nullable RevisionResolver range) {
        this.range = range;
    }

    public ViewContext getConfigStore() {
        return this.pathProvider;
    }

    public ProgressSink getDataSource() {
        return this.revisionMap;
    }

    public MessageTextPanelFactory getSettingsProvider() {
        return this.messageFactory;
    }

    public RepositoryContext3 getCredentials() {
        return this.credentials;
    }

    public LogCacheMode getSortOrder() {
        // Picks how the entry loader treats its cache. When the repository context's log is
        // disabled the cache is used as it is; otherwise it is updated. LogDialog passes this
        // value to its LogEntriesLoader.
        return this.credentials.getLog().isDisabled() ? LogCacheMode.CACHE_AS_IS : LogCacheMode.CACHE_UPDATE;
    }

    public OutputSink getOutputSink() {
        return this.outputSink;
    }

    public JobContext createJobContext() {
        // Builds a new JobContext on each call from a subset of the fields. The URL formatter,
        // remote flag, job queue, range, message factory and output sink are left out.
        return new JobContext(this.environment, this.configStore, this.dataSource, this.settingsProvider, this.pathProvider, this.revisionMap, this.revisions, this.pathSource);
    }
}
