package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Scans the working-copy model below a change for the files and directories it touches. */
public interface ChangeScanner {

    /** Adds the file states (Entry) below the change to files and the directory states (PathNode) to dirs. */
    void scan(@NotNull PathEntry change, @NotNull List files, @NotNull List dirs, @NotNull ScanMode mode);
}
