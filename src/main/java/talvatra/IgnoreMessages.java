/*
 * Static text used by the ignore commands: dialog keys and titles, radio labels, confirmation
 * questions, parent warnings and the pattern-editor prompt. Most methods return fixed English
 * text. getIgnoreLabel and getIgnorePatternsTitle pass theirs through Localizer.translate, and
 * getIgnoreParentHint inserts a menu item name taken from the caller's MenuNames.
 */
package talvatra;

/**
 * Messages for the ignore commands.
 */
public final class IgnoreMessages {
    /**
     * Passed as the first argument of PromptDialog and used as the entry dialog title; the same
     * text is also the translation key for getIgnoreLabel.
     */
    public static String getIgnoreKey() {
        return "Ignore";
    }

    /**
     * The translated form of getIgnoreKey, so the two can differ when a translation exists.
     */
    public static String getIgnoreLabel() {
        return Localizer.translate(getIgnoreKey());
    }

    public static String getIgnorePatternLabel() {
        return "Ignore As Pattern (e.g. '*.obj')";
    }

    public static String getIgnoreExplicitlyLabel() {
        return "Ignore Explicitly (e.g. 'Makefile')";
    }

    /**
     * The flag picks the plural question; IgnoreChoicePromptFactory passes true when more than one
     * target is selected.
     */
    public static String getIgnoreConfirmMessage(boolean multiple) {
        if (multiple) {
            return "Do you want to ignore the selected directories?";
        }
        return "Do you want to ignore the selected directory?";
    }

    /** Asks about the selected files, as getIgnoreConfirmMessage does about directories. */
    public static String getIgnoreFilesConfirmMessage() {
        return "Do you want to ignore the selected files?";
    }

    /**
     * The menu name is looked up at call time, so the hint shows whatever label MenuNames gives
     * the properties item.
     */
    public static String getIgnoreParentHint(MenuNames names) {
        String text = "This will add an entry to the svn:ignore property of the parent directory. To change this later, use ";
        return text
                + names.getMenuItemName(MenuIds.PROPERTIES)
                + " for the parent directory.";
    }

    /**
     * Chosen by IgnoreMenuAction for a multi-item selection when some parent is not a versioned
     * directory.
     */
    public static String getNoVersionedParentMessage(boolean multiple) {
        String base;
        if (multiple) {
            base = "At least one of the selected directories has no versioned parent. Ignoring them will add all necessary parents.";
        } else {
            base = "The selected directory has no versioned parent. Ignoring it will add all necessary parents.";
        }
        return base;
    }

    /**
     * Shown by IgnoreParentPromptFactory for a single selection whose parent is not versioned;
     * unlike the directory messages it is phrased as a question.
     */
    public static String getMixedFilesIgnoreMessage() {
        return "At least one of the selected files has no versioned parent. Do you want to ignore the selected files anyway and add all necessary parents?";
    }

    public static String getIgnoreTitle() {
        return "Ignore";
    }

    /**
     * Translated through the private caption, whereas getEditPatternsTitle and
     * getEditPatternsLabel return untranslated text.
     */
    public static String getIgnorePatternsTitle() {
        return Localizer.translate(getIgnorePatternsCaption());
    }

    private static String getIgnorePatternsCaption() {
        return "Ignore Patterns";
    }

    public static String getEditPatternsLabel() {
        return "Edit Ignore Patterns";
    }

    public static String getEditPatternsTitle() {
        return "Edit Ignore Patterns";
    }

    public static String getIgnorePatternsPrompt() {
        return "Please enter the ignore patterns, each on a new line.";
    }
}
