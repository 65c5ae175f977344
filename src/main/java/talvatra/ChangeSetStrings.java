/*
 * Static labels for change set actions and fields.
 */
package talvatra;

public final class ChangeSetStrings {

	public ChangeSetStrings() {
	}

	public static String getEditPropertiesLabel() {
		return Localizer.translate("Edit Properties");
	}

	public static String getDeleteLabel() {
		return Localizer.translate("Delete");
	}

	public static String getMoveToChangeSetLabel() {
		return Localizer.translate("Move to Change Set");
	}

	/**
	 * From here on the labels skip Localizer and are returned as fixed text.
	 */
	public static String getMoveDownLabel() {
		return "Move Down";
	}

	public static String getMoveUpLabel() {
		return "Move Up";
	}

	public static String getMessageLabel() {
		return "Message";
	}

	public static String getDeleteWhenEmptyDescription() {
		return "Delete this Change Set automatically once it gets empty";
	}

	public static String getDropUncommittableDescription() {
		return "Automatically drop uncommittable entries";
	}
}
