package talvatra;

import org.jetbrains.annotations.NotNull;

/** A view that supplies the actions its tool bar shows. */
public interface ToolbarSource {

    /** The actions, by id, that the tool bar runs. */
    @NotNull
    ActionModel getActionModel();
}
