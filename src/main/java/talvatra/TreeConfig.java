package talvatra;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/** How the working copy tree is set up: where its root directory comes from and how its rows are ordered. */
public interface TreeConfig {

    /**
     * The source of the tree's root directory node.
     */
    @NotNull
    RootProvider getRootSource();

    /** Orders the rows by the file table's sort column. */
    @NotNull
    Comparator getColumnSource();
}
