/*
 * Action run with a dialog displayer that shows an information dialog giving the size of a
 * finished LocalPatchCreator's source list as the file count, and the absolute path of its output
 * file.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class PatchGeneratedMessage implements EdtAction {
	final LocalPatchCreator creator;

	PatchGeneratedMessage(LocalPatchCreator creator) {
		this.creator = creator;
	}

	@Override
	public void runInEdt(@NotNull DialogDisplayer dialogDisplayer) {
		MessageDialogs.showInfo(Resources.getTitle(), "Patch generated.", "The patch for " + this.creator.sourceFiles.size() + " files has been generated at " + this.creator.outputFile.getAbsolutePath() + ".", false, dialogDisplayer);
	}
}
