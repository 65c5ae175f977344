/*
 * Opens the online manual in the system browser; when the browser cannot be opened, it shows an
 * error dialog under the parent window that gives the address to open by hand.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ManualOpener extends Action {
	private final DialogDisplayer parentWindow;

	public ManualOpener(@NotNull DialogDisplayer parentWindow) {
		this.parentWindow = parentWindow;
	}

	@Override
	protected void perform() {
		String URL_MANUAL = "http://www.manual.example/doc/display/SU/Manual";
		if (!BrowserOpener.open(URL_MANUAL)) {
			MessageDialogs.error(getName(), "Could not open your browser.", "Please open the following URL yourself in the browser: " + URL_MANUAL, false, parentWindow);
		}
	}
}
