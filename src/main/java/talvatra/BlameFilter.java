package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Action enabled by and applied to the revision currently selected in the annotation view model.
 */
abstract class BlameFilter extends ActionBase {
    private final AnnotationViewModel tree;

    protected abstract boolean matchesRevision(RevisionEntry revisionEntry);

    protected abstract void applyToRevision(RevisionEntry revisionEntry);

    protected BlameFilter(@NotNull AnnotationViewModel control) {
        super(control);
        this.tree = control;
    }

    // Acts on the revision currently selected in the view model, not on the passed node.
    protected final boolean acceptsNode(@NotNull AnnotationViewModel node) {
        if (!super.isEnabled(node)) {
            return false;
        } else {
            RevisionEntry entry = (RevisionEntry) this.tree.getSelection();
            return entry != null && this.matchesRevision(entry);
        }
    }

    protected final void applyToNode(@NotNull AnnotationViewModel node) {
        // Throws if nothing is selected; callers are expected to have checked acceptsNode first.
        this.applyToRevision((RevisionEntry) Checks.notNull(this.tree.getSelection()));
    }

    protected boolean accepts(@NotNull ActionContext node) {

        return this.acceptsNode((AnnotationViewModel) node);
    }

    @Override
    protected void perform(@NotNull Object node) {

        this.applyToNode((AnnotationViewModel) node);
    }

    /**
     * Both accepts and isEnabled funnel into acceptsNode so enablement follows a single rule whatever
     * static type is passed.
     */
    @Override
    protected boolean isEnabled(@NotNull Object node) {

        return this.acceptsNode((AnnotationViewModel) node);
    }
}
