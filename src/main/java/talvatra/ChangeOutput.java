package talvatra;

import org.jetbrains.annotations.NotNull;

/** Opens the output of a piece of work that reports changes, such as locking and opening files, under a title. */
public interface ChangeOutput {

    /** Starts the output of a batch of changes under the given title. */
    @NotNull
    ChangeSink beginChanges(@NotNull String title);
}
