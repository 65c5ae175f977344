package talvatra;

import org.jetbrains.annotations.NotNull;

/** Shows the annotated view of an item once its annotation is known. */
public interface ViewOpener extends OutputSink {

    void showAnnotatedView(@NotNull RevisionedItem item, Hit hits, DialogDisplayer displayer, LogContext context);
}
