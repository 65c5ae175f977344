package talvatra;

/**
 * The options of an update: whether the depth given is kept as the working copy's new depth, and
 * whether unversioned items in the way of incoming ones are taken over. Both are off unless the
 * "update.depthIsSticky" or "update.allowUnversionedObstructions" setting turns them on.
 */
public final class UpdateSettings {
    /**
     * Both settings are read once, when the instance is made; a later change affects only
     * instances made afterwards.
     */
    private final boolean depthIsSticky = Constants.getBoolean("update.depthIsSticky", false);
    private final boolean allowUnversionedObstructions = Constants.getBoolean("update.allowUnversionedObstructions", false);

    public boolean isDepthIsSticky() {
        return depthIsSticky;
    }

    public boolean isAllowUnversionedObstructions() {
        return allowUnversionedObstructions;
    }
}
