package talvatra;

/** Menu label of the rebuild-log-cache action. */
public final class LogCacheTexts {

    private LogCacheTexts() {
    }

    /**
     * The English text is the key Localizer looks up; editing it changes which translation is
     * found.
     */
    public static String rebuildLabel() {
        return Localizer.localize("Rebuild Log Cache...");
    }
}
