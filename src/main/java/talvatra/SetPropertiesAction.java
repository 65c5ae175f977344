/*
 * Background task that reads the dialog's edited properties and runs a PropertyDiffCommand for the
 * collector's working copy through ChangeExecutor, under the translated "Set Properties" title.
 */
package talvatra;

import java.util.Collection;

class SetPropertiesAction extends BackgroundTask {
	final PropertiesEditDialog dialog;
	final PropertyStatusCollector owner;

	SetPropertiesAction(PropertyStatusCollector owner, PropertiesEditDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	protected void run() {
		Collection properties = this.dialog.getProperties();

		ChangeExecutor.run(this.owner.settings, new PropertyDiffCommand(
				this.owner.workingCopy, properties, true, true), MessageCatalog.translate("Set Properties"));
	}
}
