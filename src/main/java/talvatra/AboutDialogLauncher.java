/*
 * Shows the about panel at most once at a time. show must run on the event thread. If a dialog is
 * already recorded it is reused; otherwise the window is recorded and a new panel is built, whose
 * close listener clears that record again.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class AboutDialogLauncher {
	private final License license;
	private final AppPaths context;
	private final ProgressSink settings;
	private final ViewSettings viewSettings;
	DialogDisplayer openDialog;

	public AboutDialogLauncher(@NotNull License license, @NotNull AppPaths context, @NotNull ProgressSink settings, @NotNull ViewSettings viewSettings) {
		this.license = license;
		this.context = context;
		this.settings = settings;
		this.viewSettings = viewSettings;
	}

	public void show(@NotNull DialogDisplayer window) {
		Environment.assertEdt();
		if (openDialog != null) {
			DialogReuse.reuse(openDialog);
		} else {
			openDialog = window;
			AboutPanel panel = new AboutPanel(license, context, settings, viewSettings, window);
			panel.setCloseListener(new AboutDialogCloseListener(this));
		}
	}
}
