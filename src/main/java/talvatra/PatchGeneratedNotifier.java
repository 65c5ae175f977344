/*
 * Shows an information message once a patch has been written, naming the working copy by its
 * display name and the absolute path of the output file. PatchGenerator.perform returns it only
 * after the diff completes without throwing.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class PatchGeneratedNotifier implements EdtAction
{
    final PatchGenerator generator;

    PatchGeneratedNotifier(PatchGenerator generator)
    {
        this.generator = generator;
    }

    @Override
    public void runInEdt(@NotNull DialogDisplayer context)
    {
		if (context == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
		}
		MessageDialogs.showInfo(PatchStrings.title(), "Patch generated.",
                "The patch for " + this.generator.workingCopy.getDisplayName() + " has been generated at " + this.generator.outputFile
                        .getAbsolutePath() + ".", false, context);
    }
}
