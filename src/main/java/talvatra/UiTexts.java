/*
 * Holds the texts of the period settings pages and of the transaction list options, each localized
 * from its English text through Localizer.localize. Several labels come in pairs with a unit, such
 * as "Run every" and "hours", and each pair reads as the start and end of one phrase.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** Labels of the period settings pages and the transaction display page. */
public final class UiTexts {
    private UiTexts() {
    }

    @NotNull
    public static String periodPageTitle() {
        return Localizer.localize("Period");
    }

    @NotNull
    public static String firstSectionTitle() {
        return Localizer.localize("Interval");
    }

    @NotNull
    public static String secondSectionTitle() {
        return Localizer.localize("Location");
    }

    @NotNull
    public static String intervalLabel() {
        // Read together with intervalUnit, this gives "Run every" … "hours".
        return Localizer.localize("Run every");
    }

    @NotNull
    public static String intervalUnit() {
        return Localizer.localize("hours");
    }

    @NotNull
    public static String pathLabel() {
        return Localizer.localize("Path:");
    }

    @NotNull
    public static String revisionOptionLabel() {
        return Localizer.localize("Include revision information");
    }

    @NotNull
    public static String daysLabel() {
        // daysLabel and daysUnit, then revisionLimitLabel and revisionLimitUnit, read in that
        // order as "Show revisions of the last" … "days" "but at most" … "revisions".
        return Localizer.localize("Show revisions of the last");
    }

    @NotNull
    public static String daysUnit() {
        return Localizer.localize("days");
    }

    @NotNull
    public static String revisionLimitLabel() {
        return Localizer.localize("but at most");
    }

    @NotNull
    public static String revisionLimitUnit() {
        return Localizer.localize("revisions");
    }

    @NotNull
    public static String transactionDisplayTitle() {
        // Heading over the four check labels that follow, from Author to trunk, branch or tag.
        return Localizer.localize("Show in the transaction list");
    }

    @NotNull
    public static String authorCheckLabel() {
        return Localizer.localize("Author");
    }

    @NotNull
    public static String fileCountCheckLabel() {
        return Localizer.localize("Number of changed files");
    }

    @NotNull
    public static String timeCheckLabel() {
        return Localizer.localize("Time");
    }

    @NotNull
    public static String trunkBranchTagCheckLabel() {
        return Localizer.localize("Trunk, branch or tag");
    }
}
