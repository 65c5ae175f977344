/*
 * Bundles the collaborators that a merge operation needs behind one object passed through the
 * merge code. Most getters return a value stored by the constructor, while the conflict solver
 * services, compare context and merge options are read from the environment on each call.
 */
package talvatra;

public class MergeContext
{
    private final ActionContext taskContext;
    private final RepositoryLocation root;
    private final Object optionalRoot;
    private final MergeEnvironment environment;
    private final FileSet fileSet;
    private final RunnableQueue runnableQueue;
    private final ViewContext licenseChecker;
    private final WindowFactoryApi windowFactory;
    private final ProgressSink viewContext;
    private final EventBus progressReporter;
    private final UrlFormatter urlFormatter;
    private final SelectedSource notifier;
    private final Repository timeSource;

    /**
     * Stores all thirteen arguments as given, with no null checks; a null environment only fails
     * later, with a NullPointerException from the getters that delegate to it.
     */
    public MergeContext(ActionContext taskContext, RepositoryLocation root, Object optionalRoot, MergeEnvironment environment, FileSet fileSet, RunnableQueue runnableQueue,
                        ViewContext licenseChecker, WindowFactoryApi windowFactory, ProgressSink viewContext, EventBus progressReporter, UrlFormatter urlFormatter, SelectedSource notifier,
                        Repository timeSource)
    {
        this.taskContext = taskContext;
        this.root = root;
        this.optionalRoot = optionalRoot;
        this.environment = environment;
        this.fileSet = fileSet;
        this.runnableQueue = runnableQueue;
        this.licenseChecker = licenseChecker;
        this.windowFactory = windowFactory;
        this.viewContext = viewContext;
        this.progressReporter = progressReporter;
        this.urlFormatter = urlFormatter;
        this.notifier = notifier;
        this.timeSource = timeSource;
    }

    public RepositoryLocation getRoot()
    {
        return root;
    }

    public Object getOptionalRoot()
    {
        return optionalRoot;
    }

    public ViewContext getLicenseChecker()
    {
        return licenseChecker;
    }

    public ActionContext getTaskContext()
    {
        return taskContext;
    }

    public ConflictSolverServices getConflictSolverServices()
    {
        // Looked up on each call rather than cached, so it follows whatever the environment
        // returns at that time.
        return environment.getConflictSolverServices();
    }

    public CompareContext getCompareContext()
    {
        return environment.getCompareContext();
    }

    public RunnableQueue getRunnableQueue()
    {
        return runnableQueue;
    }

    public WindowFactoryApi getWindowFactory()
    {
        return windowFactory;
    }

    public MergeViewOptions getMergeOptions()
    {
        // Like the conflict solver services and compare context, these options come from the
        // environment, not from a field.
        return environment.getMergeOptions();
    }

    public EventBus getProgressReporter()
    {
        return progressReporter;
    }

    public SelectedSource getNotifier()
    {
        return notifier;
    }

    public Repository getTimeSource()
    {
        return timeSource;
    }

    /** The queue that runs the commands writing a merge's results to the working copy: the action context's output panel. */
    public JobQueue getResultTarget()
    {
        // The same object getTaskContext returns, so the action context must itself be a JobQueue.
        return taskContext;
    }
}
