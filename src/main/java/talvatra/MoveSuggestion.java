/*
 * One row of the suggestion table. It wraps a candidate group, remembers which of its pairs is
 * currently chosen and whether the row is checked, and renders a short description of the chosen
 * move.
 */
package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * A suggestion to represent a potential move between two locations in the repository.
 */
final class MoveSuggestion implements Named2 {
    private final MoveCandidateGroup group;
    private MovePair currentPair;
    private boolean selected;

    public MoveSuggestion(
        MoveCandidateGroup group
    ) {
        boolean initiallySelected = true;
        this.group = group;
        // Starts with the first pair, which is the most similar when the list comes from
        // SimilarityAnalyzer, and the row starts checked.
        currentPair = (MovePair) group.getCandidates().get(0);
        selected = initiallySelected;
    }

    @Override
    public String getName() {
        // The group's location is the common target of all its pairs.
        return group.getSource().getDisplayName();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public MoveCandidateGroup getGroup() {
        return group;
    }

    public RepositoryLocation getSource() {
        return group.getSource();
    }

    @NotNull
    public MovePair getCurrentPair() {
        return currentPair;
    }

    public void setCurrentPair(
        MovePair pair
    ) {
        // Accepts only a pair from this group; MovePair does not override equals, so it must be
        // one of the same objects.
        Checks.check(this.group.getCandidates().contains(pair));
        currentPair = pair;
    }

    public void appendDescription(
        ProgressSink2 sink
    ) {
        RepositoryLocation source = currentPair.getSource();
        RepositoryLocation sourceParent = source.getParent(true);
        String sourceName = source.getPath().getName();
        RepositoryLocation target = currentPair.getTarget();
        RepositoryLocation targetParent = target.getParent(true);
        String targetName = target.getPath().getName();
        String fromText;
        String toText;
        if (Objects.equals(sourceName, targetName)) {
            fromText = sourceParent.getPathString();
            toText = targetParent.getPathString();
            // Equal path strings would read as no move at all, so display names are shown to tell
            // the folders apart.
            if (Objects.equals(fromText, toText)) {
                fromText = sourceParent.getDisplayName();
                toText = targetParent.getDisplayName();
            }

            sink.append(" moved from ", MessageType.SECONDARY);
            sink.append(fromText);
            sink.append(" to " + toText, MessageType.SECONDARY);
        } else if (Objects.equals(sourceParent, targetParent)) {
            sink.append(sourceName);
            sink.append(" renamed to ", MessageType.SECONDARY);
            sink.append(targetName);
        } else {
            sink.append(source.getPathString());
            sink.append(" moved and renamed to ", MessageType.SECONDARY);
            sink.append(target.getPathString());
        }

    }
}
