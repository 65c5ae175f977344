package talvatra;

/**
 * Bundles the services and settings a merge run needs; merge options, compare context and conflict
 * solver services are read from the environment on each call.
 */
public class MergeContext
{
    private final TaskContext taskContext;
    private final RepositoryLocation root;
    /**
     * Kept apart from root, so callers of getOptionalRoot should allow for it being absent.
     */
    private final RepositoryLocation optionalRoot;
    private final MergeEnvironment environment;
    private final FileSet fileSet;
    private final RunnableQueue runnableQueue;
    private final LicenseChecker licenseChecker;
    private final WindowFactoryApi windowFactory;
    private final ViewContext viewContext;
    private final ProgressReporter progressReporter;
    private final UrlFormatter urlFormatter;
    private final Notifier notifier;
    private final TimeSource timeSource;
    private final JobQueue resultTarget;

    public MergeContext(TaskContext taskContext, RepositoryLocation root, RepositoryLocation optionalRoot, MergeEnvironment environment, FileSet fileSet, RunnableQueue runnableQueue,
                        LicenseChecker licenseChecker, WindowFactoryApi windowFactory, ViewContext viewContext, ProgressReporter progressReporter, UrlFormatter urlFormatter, Notifier notifier,
                        TimeSource timeSource, JobQueue resultTarget)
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
        this.resultTarget = resultTarget;
    }

    public RepositoryLocation getRoot()
    {
        return root;
    }

    public RepositoryLocation getOptionalRoot()
    {
        return optionalRoot;
    }

    public LicenseChecker getLicenseChecker()
    {
        return licenseChecker;
    }

    public TaskContext getTaskContext()
    {
        return taskContext;
    }

    public ConflictSolverServices getConflictSolverServices()
    {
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
        return environment.getMergeOptions();
    }

    public ProgressReporter getProgressReporter()
    {
        return progressReporter;
    }

    public Notifier getNotifier()
    {
        return notifier;
    }

    public TimeSource getTimeSource()
    {
        return timeSource;
    }

    /** The queue that runs the commands writing a merge's results to the working copy. */
    public JobQueue getResultTarget()
    {
        return resultTarget;
    }
}
