package talvatra;

/** Keys of the texts of the changes and output views; each key is its English text, translated through the message catalog. */
final class LabelKey {
    /** The title of the changes view's settings dialog. */
    static final String SETTINGS_TITLE = "Settings";
    /** The first item of the output view's toolbar. */
    static final String OUTPUT_TOOLBAR_START = "Output";
    /** The last item of the output view's toolbar, added disabled. */
    static final String OUTPUT_TOOLBAR_END = "Clear Output";

    /**
     * Each value is also its catalog key. Changing a text's wording changes its key, so
     * translations of the old wording no longer apply.
     */
    private LabelKey() {
    }
}
