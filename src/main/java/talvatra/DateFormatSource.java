package talvatra;

import java.text.DateFormat;

import org.jetbrains.annotations.NotNull;

/** Where the date columns take the format they show dates and times in. */
public interface DateFormatSource {

    /** The format of a date with its time of day. */
    @NotNull
    DateFormat getDateTimeFormat();
}
