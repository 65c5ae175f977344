package talvatra;

import org.jetbrains.annotations.NotNull;

/** Does something to each action of a group it is handed. */
public interface ActionVisitor {

    /**
     * Called for each action of the group being visited.
     */
    void visit(@NotNull Action action);
}
