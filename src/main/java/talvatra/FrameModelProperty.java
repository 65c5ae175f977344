package talvatra;

/** Flags of a frame's model that an action sets before it asks the model to refresh. */
public enum FrameModelProperty {
    /**
     * Set through FrameModel.setProperty; a later refresh takes it into account.
     */
    CONFIGURATION
}
