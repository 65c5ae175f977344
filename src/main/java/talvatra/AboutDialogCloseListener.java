/*
 * Clears the launcher's open-dialog record when the about panel closes, so the next show builds a
 * fresh panel.
 */
package talvatra;

class AboutDialogCloseListener implements CommandContext {
	final AboutDialogLauncher launcher;

	AboutDialogCloseListener(AboutDialogLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void handleOption(int closeOption) {
		launcher.openDialog = null;
	}
}
