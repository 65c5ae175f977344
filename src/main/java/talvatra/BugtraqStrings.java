/*
 * Supplies the user-visible texts of the Bugtraq properties editor: dialog titles, field labels,
 * choice labels and help descriptions. Only the properties title goes through Localizer; every
 * other string is returned as fixed English text.
 */
package talvatra;

public final class BugtraqStrings {

    public static String bugtraqPropertiesTitle() {
        // The only text passed through localization; the edit title below does not share it.
        return Localizer.localize("Bugtraq-Properties");
    }

    public static String editBugtraqPropertiesTitle() {
        return "Edit Bugtraq-Properties";
    }
    public static String urlLabel() {
        return "URL";
    }
    public static String remindBugIdLabel() {
        return "Remind me to enter a Bug-ID";
    }

    public static String messageLabelLabel() {
        return "Message Label";
    }

    public static String messagePatternLabel() {
        return "Message Pattern";
    }

    public static String bugIdIsLabel() {
        return "Bug-ID is";
    }

    public static String numericLabel() {
        return "Numeric";
    }

    public static String arbitraryTextLabel() {
        return "Arbitrary Text";
    }

    public static String appendMessageToLabel() {
        return "Append message to";
    }

    public static String topLabel() {
        return "Top";
    }

    public static String bottomLabel() {
        return "Bottom";
    }
    public static String bugIdExpressionLabel() {
        return "Bug-ID Expression";
    }

    public static String messagePartExprLabel() {
        return "Message-Part Expr.";
    }

    public static String urlSchemaDescription() {
        return "Specify the URL-schema for accessing the issue tracker.";
    }

    /**
     * The placeholder named here is the same %BUGID% token that BugtraqLinkifier replaces with the
     * concrete ID when building link URLs.
     */
    public static String bugIdPlaceholderDescription() {
        return "Use %BUGID% as a placeholder for the concrete Bug-ID.";
    }

    /**
     * Builds its text from messagePatternLabel(), so renaming that label updates this description
     * too. The placeholder rule stated here is not checked by any code in this class.
     */
    public static String messagePatternDescription() {
        return "Specify how the commit message should be built from the entered Bug-ID. It must contain " +
                "the placeholder %BUGID%. When omitting '" + messagePatternLabel() + "' TalvaTra will use no special form " +
                "for entering Bug-IDs but instead use the regular expressions (further down) to extract the " +
                "Bug-ID directly from the commit message.";
    }

    public static String bugIdPatternDescription() {
        return "Enter the regular expression patterns for filtering out the Bug-ID from within a commit message.";
    }

    public static String bugIdFilterDescription() {
        return "Specifies the expression for filtering out the pure Bug-ID.";
    }

    public static String messageFilterDescription() {
        return "Can filter out a certain part of the message before.";
    }
}
