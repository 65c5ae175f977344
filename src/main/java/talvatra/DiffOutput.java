/*
 * Bundles one loaded diff: the DiffOperation holding both decoded sides and a DiffFlag for each
 * side, all set once at construction.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** The loaded sides of a diff, each with its mark. */
public final class DiffOutput {

    @NotNull
    private final DiffOperation operation;
    /**
     * Marks only the operation's left side; rightFlag marks its right side, and NONE leaves a side
     * as loaded.
     */
    @NotNull
    private final DiffFlag leftFlag;
    @NotNull
    private final DiffFlag rightFlag;

    public DiffOutput(@NotNull DiffOperation operation, @NotNull DiffFlag leftFlag, @NotNull DiffFlag rightFlag) {
        this.operation = operation;
        this.leftFlag = leftFlag;
        this.rightFlag = rightFlag;
    }

    @NotNull
    public DiffOperation getOperation() {
        return operation;
    }

    @NotNull
    public DiffFlag getLeftFlag() {
        return leftFlag;
    }

    @NotNull
    public DiffFlag getRightFlag() {
        return rightFlag;
    }
}
