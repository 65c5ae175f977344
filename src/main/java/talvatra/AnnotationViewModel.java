package talvatra;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Joins the annotated view to the revision chosen in the dialog's combo: the view gets the line origins of the chosen revision, and the revision of the line at the caret is the selection the dialog's actions work on. */
class AnnotationViewModel implements RevisionSelectionSource {
    private final AnnotateDialog dialog;
    private AnnotationView view;
    private ChoiceCombo revisions;

    AnnotationViewModel(@NotNull AnnotateDialog dialog, FileRange range) {
        this.dialog = dialog;
    }

    /**
     * Binds the view and the combo. The combo listener added here runs before listeners added
     * later, so the view has the new origins before the dialog replaces its text.
     */
    public void bind(@NotNull AnnotationView view, @NotNull ChoiceCombo revisions) {
        this.view = view;
        this.revisions = revisions;
        // Every change of the combo replaces the view's origins with those of the newly chosen
        // revision.
        revisions.addSelectionListener(event -> refresh());
    }

    /** Gives the view the line origins of the revision chosen in the combo. */
    public void refresh() {
        RevisionEntry chosen = (RevisionEntry) revisions.getSelectedItem();
        // With no revision chosen the view gets no origins, so no line has a label or a
        // background.
        view.setOrigins(chosen != null ? dialog.getAnnotations().getOrigins(chosen) : Collections.emptyList());
    }

    /** The revision the line at the caret comes from, or null. */
    @Override
    @Nullable
    public AnnotatedRevision getSelection() {
        // Null until bind has given a view.
        return view != null ? (AnnotatedRevision) view.getSelectedItem() : null;
    }
}
