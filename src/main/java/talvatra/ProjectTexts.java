/*
 * Supplies fixed user-facing strings for opening projects, editing or removing a working copy, and
 * cleanup prompts. Only the two working-copy messages go through Localizer; the rest are returned
 * as they are.
 */
package talvatra;

public final class ProjectTexts
{
	public static String openProjectLabel() {
		return "Open Project";
	}

	public static String currentWindowLabel() {
		return "In current window";
	}

	public static String askLabel() {
		return "Ask";
	}

	public static String newWindowLabel() {
		return "In new window";
	}

	public static String removeWorkingCopyMessage() {
			// Localizes the label's own text, so the label and the message share one source
			// string.
			return Localizer.localize(removeWorkingCopyLabel());
	}

	public static String removeWorkingCopyLabel() {
			return "Remove Working Copy";
	}
	
	public static String editWorkingCopyMessage() {
		return Localizer.localize("Edit Working Copy");
	}

	public static String editWorkingCopyRootLabel() {
		return "Edit Working Copy Root";		
	}

	public static String cleanUpRequiredTitle() {
		return "Clean up required";
	}

	public static String cleanUpRequiredMessage() {
		return "Previous operation has not finished; run 'cleanup' if it was interrupted.";
	}

	public static String cleanUpQuestion() {
		return "Do you want to proceed with clean up?";
	}

	public static String cleanUpLabel() {
		return "Clean Up";
	}
}
