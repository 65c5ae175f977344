/*
 * Fixed English texts for move detection: titles, messages, column headers and help text. The
 * localized variants pass the plain text through Localizer.localize.
 */
package talvatra;

public final class DetectMovesStrings {
    public static String getLocalizedDetectMovesTitle() {
        return Localizer.localize(getDetectMovesTitle());
    }

    /**
     * MoveConfirmationTask passes this same literal directly to MessageCatalog.get, so changing it
     * here does not change that lookup.
     */
    public static String getDetectMovesTitle() {
        return "Detect Moves";
    }

    public static String getNoMovesDetectedMessage() {
        return "No potentially moved files could be detected.";
    }

    public static String getNoSimilarFilesMessage() {
        return "Either no unversioned file is similar enough to the pristine copy " +
               "of a missing one or none of these types could be found.";
    }

    public static String getSourceHeader() {
        return "Source";
    }

    public static String getTargetHeader() {
        return "Target";
    }

    public static String getSimilarityHeader() {
        return "Similarity";
    }

    public static String getSourcePathHeader() {
        return "Source Path";
    }

    public static String getTargetPathHeader() {
        return "Target Path";
    }

    public static String getTableHelpText() {
        // Built from the header getters, so the help text keeps matching the column names if those
        // change.
        return "The table columns '" + getSourceHeader() + "' and '" + getSourcePathHeader() +
            "' are empty if the name or path did not change.";
    }

    public static String getAlternativesLabel() {
        return "Alternatives";
    }

    public static String getAlternativeSourcesTitle() {
        return "Alternative Sources";
    }

    /**
     * Localizes the same text that AlternativeCountColumn uses unlocalized as its title.
     */
    public static String getLocalizedAlternativesLabel() {
        return Localizer.localize(getAlternativesLabel());
    }

    public static String getCompareTitle() {
        return "Compare";
    }
}
