package talvatra;

import org.jetbrains.annotations.NotNull;

/** Receives a finished annotation of an item on the UI thread, to show it. */
public interface AnnotateResultHandler {

    /**
     * Called on the UI thread with the finished annotation.
     */
    void showAnnotatedView(@NotNull RevisionedItem item, AnnotationSet annotations, DialogDisplayer displayer, LogContext context);
}
