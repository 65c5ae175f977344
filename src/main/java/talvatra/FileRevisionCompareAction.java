package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Compares the selected file with a repository revision: its HEAD revision, the revision before its
 * last commit, or a location and revision chosen in a dialog.
 */
public final class FileRevisionCompareAction extends ContextAction {

    /** Which revision the file is compared with. */
    private enum Target {
        HEAD, PREVIOUS, CHOSEN
    }

    /**
     * Fixed by the factory that built the action; performOnItems branches on it.
     */
    private final Target target;
    private final ProjectContext2 project;
    private final CompareContext compareContext;
    private final UrlFormatter formatter;
    /**
     * Set only for CHOSEN, whose dialog needs them; HEAD and PREVIOUS pass null for both.
     */
    @Nullable
    private final RepositoryContext3 repository;
    @Nullable
    private final SourceFactory sourceFactory;

    private FileRevisionCompareAction(@NotNull Target target, @NotNull ActionState state, @NotNull ActionContext context, @NotNull ProjectContext2 project,
                                      @NotNull CompareContext compareContext, @NotNull UrlFormatter formatter,
                                      @Nullable RepositoryContext3 repository, @Nullable SourceFactory sourceFactory) {
        super(state, context);
        this.target = target;
        this.project = project;
        this.compareContext = compareContext;
        this.formatter = formatter;
        this.repository = repository;
        this.sourceFactory = sourceFactory;
        // Runs only after every field is assigned.
        initialize();
    }

    public static FileRevisionCompareAction createHead(@NotNull ActionState state, @NotNull ActionContext context, @NotNull ProjectContext2 project,
                                                       @NotNull CompareContext compareContext, @NotNull UrlFormatter formatter) {
        return new FileRevisionCompareAction(Target.HEAD, state, context, project, compareContext, formatter, null, null);
    }

    public static FileRevisionCompareAction createPrevious(@NotNull ActionState state, @NotNull ActionContext context, @NotNull ProjectContext2 project,
                                                           @NotNull CompareContext compareContext, @NotNull UrlFormatter formatter) {
        return new FileRevisionCompareAction(Target.PREVIOUS, state, context, project, compareContext, formatter, null, null);
    }

    /** The revision and location are chosen in the compare with revision dialog. */
    public static FileRevisionCompareAction createChosen(@NotNull ActionState state, @NotNull ActionContext context, @NotNull ProjectContext2 project,
                                                         @NotNull CompareContext compareContext, @NotNull UrlFormatter formatter,
                                                         @NotNull RepositoryContext3 repository, @NotNull SourceFactory sourceFactory) {
        return new FileRevisionCompareAction(Target.CHOSEN, state, context, project, compareContext, formatter, repository, sourceFactory);
    }

    /** A single versioned file, one that is in the repository already. */
    @Override
    protected boolean isApplicable(ItemList items, NodeSet nodes) {
        final Entry entry = items.getSingle();
        // The action applies only with a URL and a revision above 0. The null test comes before
        // longValue, so a missing revision cannot throw.
        return entry != null && entry.getNodeKind() != NodeKind.DIRECTORY && entry.getUrl() != null && entry.getRevision() != null
                && entry.getRevision().longValue() > 0 && RevisionComparisonTask.supportedKinds.contains(entry.getStatus());
    }

    @Override
    protected void performOnItems(ActionState state, ItemList items) {
        // isApplicable lets the action run only on a single entry, so a null here breaks that
        // precondition and fails at once.
        final Entry entry = Preconditions.checkNotNull(items.getSingle());
        final RepositoryLocation location = entry.getLocation();
        if (this.target == Target.HEAD) {
            // No fixed revision: the task takes the latest revision of the file's URL, looked up from HEAD.
            compare(location, false, RevisionedItem.create(entry.getUrl(), null), null);
        } else if (this.target == Target.PREVIOUS) {
            // The file's URL at its working copy revision, from which its history is followed back.
            TaskExecutor.execute(this.context, new PreviousRevisionComparison(location, RevisionedItem.create(entry.getUrl(), entry.getRevision()),
                    this.project, this.compareContext, this.formatter, this.context, this.context.getPrefs(), true));
        } else {
            // repository and sourceFactory are non-null here, because only createChosen builds the
            // CHOSEN target and it takes both as @NotNull.
            final CompareWithRevisionPanel dialog = new CompareWithRevisionPanel(entry.getUrl(), this.context, this.repository, this.sourceFactory, false);
            dialog.execute(new BackgroundTask() {
                @Override
                protected void run() {
                    // With no revision spec from the dialog, nothing is compared.
                    final RevisionedItem chosen = dialog.getRevisionSpec();
                    if (chosen != null) {
                        // isSelectionValid tells that the pristine copy, not the working copy, is compared.
                        compare(location, dialog.isSelectionValid(), chosen, dialog.getRevision());
                    }
                }
            });
        }
    }

    /** Only files are compared, so a selection of directories has nothing to do. */
    @Override
    protected void performOnNodes(ActionState state, NodeSet nodes) {
    }

    /**
     * revision is null for HEAD and is the dialog's revision for a chosen one.
     */
    private void compare(@NotNull RepositoryLocation location, boolean useBase, @NotNull RevisionedItem item, @Nullable Long revision) {
        // Side by side: the repository revision on the left, the local file on the right.
        TaskExecutor.execute(this.context, RevisionComparisonTask.create(location, useBase, item, revision, this.project, this.compareContext,
                this.formatter, this.context, this.context.getPrefs(), true));
    }
}
