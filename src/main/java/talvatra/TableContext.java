package talvatra;

import java.util.List;

/** Tells the columns of the change-list table how each change list stands against the working copies. */
public interface TableContext {
    /** Sets the change lists shown in the table; their states are worked out again. */
    void setTargets(List targets);

    /**
     * The state of the change list as last worked out from setTargets.
     */
    NodeStatus2 getState(ChangeList target);

    /** Whether the change list lies in the watched working copies. */
    boolean affects(ChangeList target);

    /**
     * The defaults below are aliases. setRevisions stands for setTargets; statusOf, getStatus and
     * getNodeStatus for getState; exists, isEnabled and isVersioned for affects.
     */
    default void setRevisions(List targets) {
        setTargets(targets);
    }

    default NodeStatus2 statusOf(ChangeList target) {
        return getState(target);
    }

    default NodeStatus2 getStatus(ChangeList target) {
        return getState(target);
    }

    default NodeStatus2 getNodeStatus(ChangeList target) {
        return getState(target);
    }

    default boolean exists(ChangeList target) {
        return affects(target);
    }

    default boolean isEnabled(ChangeList target) {
        return affects(target);
    }

    default boolean isVersioned(ChangeList target) {
        return affects(target);
    }
}
