package talvatra;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Common callbacks and the keys of the compare options that views share. */
public final class Actions {

    /** A callback for callers that need nothing to happen afterwards. */
    public static final Runnable NONE = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * DEFAULT and DEFAULT_CALLBACK are the same object as NONE, so an identity check against any
     * of the three matches.
     */
    public static final Runnable DEFAULT = NONE;

    public static final Runnable DEFAULT_CALLBACK = NONE;

    public static final ActionKey IGNORE_CASE = ActionKey.of("ignore-case");

    public static final ActionKey IGNORE_LINE_ENDINGS = ActionKey.of("ignore-line-endings");

    public static final ActionKey IGNORE_LEADING_WHITESPACE = ActionKey.of("ignore-leading-whitespace");

    public static final ActionKey IGNORE_TRAILING_WHITESPACE = ActionKey.of("ignore-trailing-whitespace");

    public static final ActionKey IGNORE_INNER_WHITESPACE = ActionKey.of("ignore-inner-whitespace");

    /**
     * Adds to actions the check actions of the compare options that decide which differences
     * count, each switching its option in options and comparing the table's item again while the
     * table control is alive.
     */
    public static void install(@NotNull final Control control, @NotNull final AbstractDiffTable table, @NotNull ActionGroup actions,
            @NotNull final ActionOptions options) {
        // keys and labels are parallel arrays; they must keep the same length and order.
        ActionKey[] keys = {IGNORE_CASE, IGNORE_LINE_ENDINGS, IGNORE_LEADING_WHITESPACE, IGNORE_TRAILING_WHITESPACE, IGNORE_INNER_WHITESPACE};
        String[] labels = {"Ignore Case", "Ignore Line Endings", "Ignore Leading Whitespace", "Ignore Trailing Whitespace", "Ignore Inner Whitespace"};
        for (int i = 0; i < keys.length; i++) {
            final ActionKey key = keys[i];
            Action action = new Action(Localizer.localize(labels[i])) {
                @Override
                protected void perform() {
                    // Flips the stored option first and then mirrors it in the check mark, so the
                    // two agree.
                    boolean value = !options.isSet(key);
                    options.set(key, value);
                    setChecked(value);
                    // The action can outlive the control; once the control is disposed the option
                    // still changes, but no compare runs.
                    if (!control.isDisposed()) {
                        table.refresh();
                    }
                }
            };
            action.setToggle(true);
            // Starts checked from the stored option, so the menu matches the options before any
            // click.
            action.setChecked(options.isSet(key));
            actions.add(key, action);
        }
    }

    private Actions() {
    }
}
