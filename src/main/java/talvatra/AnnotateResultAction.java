/*
 * Keeps a finished annotation with the annotated item and its log context, and when run on the UI
 * thread passes all three, plus the caller's displayer, to the handler that shows the annotated
 * view.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** Hands a finished annotation to its handler on the UI thread. */
final class AnnotateResultAction implements EdtAction {
    private final AnnotationSet result;
    private final AnnotateResultHandler handler;
    private final RevisionedItem target;
    private final LogContext context;

    AnnotateResultAction(@NotNull AnnotationSet result, @NotNull AnnotateResultHandler handler, @NotNull RevisionedItem target, LogContext context) {
        this.result = result;
        this.handler = handler;
        this.target = target;
        this.context = context;
    }

    @Override
    public void runInEdt(@NotNull DialogDisplayer displayer) {
        // The displayer comes from whoever runs the action, not from a field.
        handler.showAnnotatedView(target, result, displayer, context);
    }
}
