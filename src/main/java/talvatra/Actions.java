package talvatra;

/** Common callbacks and the keys of the compare options that views share. */
public final class Actions {

    /** A callback for callers that need nothing to happen afterwards. */
    public static final Runnable NONE = new Runnable() {
        @Override
        public void run() {
        }
    };

    public static final Runnable DEFAULT = NONE;

    public static final Runnable DEFAULT_CALLBACK = NONE;

    public static final ActionKey IGNORE_CASE = ActionKey.of("ignore-case");

    public static final ActionKey IGNORE_LINE_ENDINGS = ActionKey.of("ignore-line-endings");

    public static final ActionKey IGNORE_LEADING_WHITESPACE = ActionKey.of("ignore-leading-whitespace");

    public static final ActionKey IGNORE_TRAILING_WHITESPACE = ActionKey.of("ignore-trailing-whitespace");

    public static final ActionKey IGNORE_INNER_WHITESPACE = ActionKey.of("ignore-inner-whitespace");

    private Actions() {
    }
}
