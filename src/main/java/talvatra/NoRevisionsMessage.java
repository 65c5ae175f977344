package talvatra;

import org.jetbrains.annotations.NotNull;

/** Message shown when the revisions cannot be shown before the log cache has indexed them, with a link to the index settings. */
final class NoRevisionsMessage implements Message {
    @Override
    public void render(@NotNull ProgressSink2 sink) {
        sink.appendText("The revisions are shown once the repositories are indexed - ");
        sink.appendLink("set up indexing", "talvatra://index");
    }
}
