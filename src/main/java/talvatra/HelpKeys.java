package talvatra;

/** The help menu's entry that opens the online manual: its id, label and handler. */
public final class HelpKeys {

    static final String MANUAL_URL = "http://www.manual.example/doc/display/SU/Manual";

    public static final ActionKey topicsKey = ActionKey.of("help-manual");
    /**
     * Localized once, when the class loads; a later change of language does not reach this label.
     */
    public static final String topicsLabel = Localizer.localize("Online Manual");
    /** Opens the manual in the browser. */
    public static final Runnable topicsHandler = () -> BrowserOpener.open(MANUAL_URL);

    private HelpKeys() {
    }
}
