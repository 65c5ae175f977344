package talvatra;

import org.jetbrains.annotations.NotNull;

/** Shows the annotated view of an item once its annotation is known. */
public interface ViewOpener extends OutputSink {

    /**
     * Re-declared from OutputSink; only the item is marked non-null, so hits, displayer and
     * context may be null.
     */
    @Override
    void showAnnotatedView(@NotNull RevisionedItem item, AnnotationSet hits, DialogDisplayer displayer, LogContext context);
}
