package talvatra;

import org.jetbrains.annotations.NotNull;

/** Creates a branch or a tag: copies the selected directory's repository location to a new location in the repository, as one commit with a message. */
public final class BranchTagCopyAction extends ContextAction {
    private final ViewContext2 viewContext;
    private final RepositoryContext3 repositoryContext;
    private final TaskRunner taskRunner;
    private final UiContext displayer;

    public BranchTagCopyAction(@NotNull ActionState state, @NotNull ActionContext context, @NotNull ViewContext2 viewContext,
            @NotNull RepositoryContext3 repositoryContext, @NotNull TaskRunner taskRunner, @NotNull UiContext displayer) {
        super(state, context);
        this.viewContext = viewContext;
        this.repositoryContext = repositoryContext;
        this.taskRunner = taskRunner;
        this.displayer = displayer;
        // Runs only after every field of this action is set.
        initialize();
    }

    /**
     * Any selected table file disables the action, whatever nodes are chosen.
     */
    @Override
    protected boolean isApplicable(ItemList items, NodeSet nodes) {
        // The copy starts from one versioned directory of the tree.
        return items.size() == 0 && nodes.getSingle() != null && nodes.isAllVersioned() && nodes.getSingle().getUrl() != null;
    }

    @Override
    protected void performOnItems(ActionState state, ItemList items) {
        // Files of the table are never the source of a branch or tag.
        throw new FrameException();
    }

    @Override
    protected void performOnNodes(ActionState state, NodeSet nodes) {
        // The target starts at the source URL, to be edited to the new branch or tag.
        final CopyPage page = new CopyPage(nodes.getSingle().getUrl(), viewContext, repositoryContext, displayer);
        // The command is built and run inside the background task the page is shown with, not
        // here. The copy is taken at the context's item revision.
        page.show(new BackgroundTask() {
            @Override
            protected void run() {
                // The copy reports nothing to the output, so it gets no change sink.
                taskRunner.execute(page.createCommand(context.getItemRevision(), null, displayer));
            }
        });
    }
}
