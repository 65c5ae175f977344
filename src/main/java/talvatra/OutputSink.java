package talvatra;

import org.jetbrains.annotations.NotNull;

/** Where the result of an annotate run goes: the view that shows the annotated item. */
public interface OutputSink extends AnnotateResultHandler {

    @Override
    void showAnnotatedView(@NotNull RevisionedItem item, AnnotationSet hits, DialogDisplayer displayer, LogContext context);
}
