package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/** Turns a date into the text the views show for it, in the date format the user chose. */
public interface DateFormatter {

    /**
     * Never returns null, and the date must not be null either.
     */
    @NotNull
    String format(@NotNull Date date);
}
