package talvatra;

import org.jetbrains.annotations.NotNull;

/** Where the result of an annotate run goes: the view that shows the annotated item. */
public interface OutputSink {

    void showAnnotatedView(@NotNull RevisionedItem item, Hit hits, DialogDisplayer displayer, LogContext context);
}
