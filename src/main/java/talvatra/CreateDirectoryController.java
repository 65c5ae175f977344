/*
 * Holds an optional root URL, a view context, an action context and a project. When performed, it
 * opens a RevisionCompareDialog seeded from the project's statistics. The action state passed to
 * perform is cast to ActionState and used by runAction. withRoot makes a copy of the controller
 * with a different root and the same other collaborators.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CreateDirectoryController extends ActionBase {
    private final SvnUrl root;
    private final ViewContext2 revisionRegistry;
    private final ActionContext actionContext;
    /**
     * This field is package-visible, unlike the other collaborators, which are private.
     */
    final ProjectContext2 project;

    public static CreateDirectoryController create(@NotNull ActionState state, ViewContext2 revisionRegistry,
            ActionContext actionContext, ProjectContext2 project) {
        return new CreateDirectoryController(state, revisionRegistry, actionContext, project);
    }

    /**
     * The root may be null; the plain create factory passes null through the other constructor.
     */
    public static CreateDirectoryController createWithRoot(@Nullable SvnUrl root, @NotNull ActionState state,
            ViewContext2 revisionRegistry, ActionContext actionContext, ProjectContext2 project) {
        return new CreateDirectoryController(root, state, revisionRegistry, actionContext, project);
    }

    private CreateDirectoryController(@NotNull ActionState state, ViewContext2 revisionRegistry,
            ActionContext actionContext, ProjectContext2 project) {
        this(null, state, revisionRegistry, actionContext, project);
    }

    private CreateDirectoryController(@Nullable SvnUrl root, @NotNull ActionState state, ViewContext2 revisionRegistry,
            ActionContext actionContext, ProjectContext2 project) {
        super(state);

        this.root = root;
        this.revisionRegistry = revisionRegistry;
        this.actionContext = actionContext;
        this.project = project;

        // init runs only after all four fields are assigned.
        init();
    }

    protected void runAction(@NotNull ActionState state) {
        DialogDisplayer displayer = actionContext.getDialogDisplayer();
        // The dialog takes its root and file set from the project's statistics at the moment the
        // action runs, not from when the controller was built.
        Statistics statistics = project.getStatistics();

        RevisionCompareDialog dialog = new RevisionCompareDialog(statistics.getRoot(), statistics.getFileSet(), root,
                revisionRegistry, displayer);
        dialog.open(new RevisionCompareJob(this, dialog));
    }

    public CreateDirectoryController withRoot(@NotNull SvnUrl root) {
        // Reuses the current context, cast to ActionState, so the copy shares this controller's
        // state while replacing only the root.
        return new CreateDirectoryController(root, (ActionState) getContext(), revisionRegistry, actionContext, project);
    }

    @Override
    protected void perform(@NotNull Object state) {
        runAction((ActionState) state);
    }
}
