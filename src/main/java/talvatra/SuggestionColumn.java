/*
 * Text column titled Suggestion. getText gives the suggestion's name, which is the display name of
 * its group location, while appendText writes the richer moved-or-renamed description through the
 * sink.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class SuggestionColumn extends TextColumn {
    public SuggestionColumn() {
        super("Suggestion");
    }

    protected String getSuggestionText(
        @NotNull MoveSuggestion suggestion
    ) {
        return suggestion.getName();
    }

    public void appendSuggestion(
        @NotNull MoveSuggestion suggestion,
        @NotNull ProgressSink2 sink
    ) {
        suggestion.appendDescription(sink);
    }

    @Override
    public void appendText(@NotNull Object element, @NotNull ProgressSink2 sink) {
        this.appendSuggestion((MoveSuggestion)element, sink);
    }

    @Override
    protected String getText(
        @NotNull Object element
    ) {
        return this.getSuggestionText((MoveSuggestion)element);
    }
}
