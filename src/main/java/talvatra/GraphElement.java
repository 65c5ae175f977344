package talvatra;

import org.jetbrains.annotations.NotNull;

/** A node of a laid-out revision graph: the log entry it stands for and the text it is labelled with. */
public interface GraphElement extends GraphVertex {
    /**
     * The log entry the node stands for; never null.
     */
    @NotNull
    LogEntry2 getRevisionInfo();

    @NotNull
    String getBranchName();
}
