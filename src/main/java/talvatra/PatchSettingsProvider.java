/*
 * Source of the PatchSettings that the page, URL selector and options all read and update.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface PatchSettingsProvider {
	@NotNull
	PatchSettings getSettings();
}
