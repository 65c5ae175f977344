package talvatra;

import org.jetbrains.annotations.NotNull;

/** The model behind a transactions frame: takes flags that a refresh then takes into account. */
public interface FrameModel extends RefreshRequester {

    void setProperty(@NotNull FrameModelProperty property, boolean value);

    /**
     * Takes into account the properties set before it, so they must be set first.
     */
    void refresh();
}
