/*
 * Background task handed to the configure page; when run, it sets the owner's model CONFIGURATION
 * property to true, then refreshes the model.
 */
package talvatra;

class ConfigureDoneCallback extends BackgroundTask {
    final ConfigureAction owner;

    ConfigureDoneCallback(ConfigureAction owner) {
        this.owner = owner;
    }

    @Override
    protected void run() {
        this.owner.model.setProperty(FrameModelProperty.CONFIGURATION, true);
        this.owner.model.refresh();
    }
}
