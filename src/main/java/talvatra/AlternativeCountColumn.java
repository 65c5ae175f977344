/*
 * Table column that shows, for each move suggestion, how many candidate pairs exist besides one.
 * The cell is empty when the group has only a single candidate.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class AlternativeCountColumn extends CountingColumn {
    public AlternativeCountColumn() {
        super(DetectMovesStrings.getAlternativesLabel());
    }

    @Nullable
    public String describeAlternatives(
        @NotNull MoveSuggestion suggestion
    ) {
        // With one candidate there is no alternative, so null leaves the cell blank; otherwise the
        // base column's text is used.
        return suggestion.getGroup().getCandidates().size() <= 1 ? null : super.getText(suggestion);
    }

    protected long countAlternatives(MoveSuggestion suggestion) {
        // The group is never empty, so this is never negative; for example, three candidates give
        // 2.
        return (long)(suggestion.getGroup().getCandidates().size() - 1);
    }

    @Override
    @Nullable
    public String getText(
        @NotNull Object element
    ) {
        return this.describeAlternatives((MoveSuggestion)element);
    }

    @Override
    protected long getCount(Object element) {
        return this.countAlternatives((MoveSuggestion)element);
    }
}
