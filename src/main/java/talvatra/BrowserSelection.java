package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The selection of a repository browser: the selected directories of its tree and files of its file table, with handlers told of changes. */
public interface BrowserSelection {
    /** The selected directories, in tree order. */
    @NotNull
    List<DirectoryNode> getDirectories();

    /** The selected files, in table order. */
    @NotNull
    List<FileNode> getFiles();

    int getFileCount();

    /** Adds a handler run when the shown nodes change (they were reloaded). */
    void addChangeHandler(@NotNull Runnable handler);

    /** Adds a handler run when the selected nodes change. */
    void addSelectionHandler(@NotNull Runnable handler);
}
