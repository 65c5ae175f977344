package talvatra;

import org.jetbrains.annotations.NotNull;

/** The actions on the texts of a compare window: the jumps between differences and whether whitespace counts. */
public final class TextActions {
    public static final ActionKey PREVIOUS_DIFFERENCE = ActionKey.of("text-previous-difference");
    public static final ActionKey NEXT_DIFFERENCE = ActionKey.of("text-next-difference");
    public static final ActionKey IGNORE_WHITESPACE = ActionKey.of("text-ignore-whitespace");

    /** The confirmation key under which the user may turn off the notice at the last difference. */
    private static final String LAST_DIFFERENCE_NOTICE = "compare.lastDifferenceNotice";

    private TextActions() {
    }

    /**
     * Registers the text actions of panel in view. Whitespace starts as preferences say; reaching
     * the last difference is told the user unless confirmations turned the notice off.
     */
    public static void register(@NotNull final DiffPanel panel, @NotNull PreferenceValue preferences, @NotNull CompareContext context,
            @NotNull final DialogDisplayer displayer, @NotNull ToolbarView view, @NotNull final ConfirmationSettings confirmations) {
        view.register(PREVIOUS_DIFFERENCE, new Action(Localizer.localize("Previous Difference")) {
            @Override
            protected void perform() {
                reveal(panel, false, displayer, confirmations);
            }
        });
        view.register(NEXT_DIFFERENCE, new Action(Localizer.localize("Next Difference")) {
            @Override
            protected void perform() {
                reveal(panel, true, displayer, confirmations);
            }
        });
        // The preferences are read once, here at registration.
        Object options = preferences.get();
        Action ignoreWhitespace = new Action(Localizer.localize("Ignore Whitespace")) {
            @Override
            protected void perform() {
                // The toggle flips its own check state first, so the panel receives the new value.
                setChecked(!isChecked());
                panel.setIgnoreWhitespace(isChecked());
            }
        };
        ignoreWhitespace.setToggle(true);
        // Preferences of any other type leave the toggle unchecked, so whitespace counts.
        ignoreWhitespace.setChecked(options instanceof DiffViewOptions && ((DiffViewOptions) options).isIgnoreWhitespace());
        view.register(IGNORE_WHITESPACE, ignoreWhitespace);
    }

    private static void reveal(DiffPanel panel, boolean forward, DialogDisplayer displayer, ConfirmationSettings confirmations) {
        // Nothing is shown when the panel did move to a difference, or when the confirmation under
        // LAST_DIFFERENCE_NOTICE reads false.
        if (panel.revealDifference(forward) || !confirmations.getConfirmation(LAST_DIFFERENCE_NOTICE, true)) {
            return;
        }
        // Texts with no differences at all get their own message, whichever direction was asked
        // for.
        String message = panel.getDifferenceCount() == 0 ? "The texts have no differences."
                : forward ? "There is no difference after this one." : "There is no difference before this one.";
        MessageDialogs.showInfo(Localizer.localize("Compare"), Localizer.localize(message), null, false, displayer);
    }

    /** Adds the text actions that have tool bar buttons: ignoring whitespace. */
    public static void addTo(@NotNull ToolbarLayout layout) {
        // The difference jumps are registered as actions but are not added to the tool bar here.
        layout.add(IGNORE_WHITESPACE);
    }
}
