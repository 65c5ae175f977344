package talvatra;

import org.jetbrains.annotations.NotNull;

/** Turns texts into the labels actions show (as Localizer does). */
public final class LabelFormatter {

    private LabelFormatter() {
    }

    @NotNull
    public static String toActionLabel(@NotNull String text) {
        // Delegates entirely to Localizer, so both produce the same labels.
        return Localizer.toActionLabel(text);
    }
}
