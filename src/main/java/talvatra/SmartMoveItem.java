/*
 * Committable item built from a MovePair. Its path is a file WorkingPath for the move's target,
 * created anew on every getPath call. Its conflict path is the repository path of the move's
 * source.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SmartMoveItem implements CommittableItem {
    private final MovePair move;

    /**
     * A null move is rejected here, so getMove and the other getters always have a move to read.
     */
    public SmartMoveItem(@NotNull MovePair move) {
        if (move == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            this.move = move;
        }
    }

    @Override
    public WorkingPath getPath() {
        return new WorkingPath(this.move.getTarget(), false);
    }

    @Override
    @Nullable
    public RepoPath getConflict() {
        return this.move.getSource().getPath();
    }

    @Override
    public String toString() {
        return "Smart Move " + this.move;
    }

    public MovePair getMove() {
        return this.move;
    }
}
