package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A directory of a repository tree: its sub-directories and files as far as loaded. */
public interface TreeDirectory extends TreeChild {

    /**
     * Only the sub-directories loaded so far, so an empty list does not mean there are none.
     */
    @NotNull
    List getSubdirectories();

    @NotNull
    List getFiles();
}
