package talvatra;

import org.jetbrains.annotations.Nullable;

/** A child of a change-set folder that tells which working-copy node it stands for. */
public interface DropCandidate {

    /** The working-copy node, or null when the child has none. */
    @Nullable
    PathNode getNode();
}
