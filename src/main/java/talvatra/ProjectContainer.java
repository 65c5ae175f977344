package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A node of the project tree that holds other nodes: a group or the default insertion. */
public interface ProjectContainer {

    /** This container as a group, or null when it is the default insertion. */
    @Nullable
    ProjectGroup getGroup();

    /** This container as the default insertion, or null when it is a group. */
    @Nullable
    DefaultInsertion getDefaultInsertion();

    /** The nodes held, in order. */
    @NotNull
    List getChildren();

    /** Adds the project as a new leaf at the end. */
    void add(@NotNull Project project);
}
