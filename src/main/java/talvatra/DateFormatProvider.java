package talvatra;

/** The source of the user's date format that date columns format their cells with. */
public interface DateFormatProvider extends DateFormatter {
}
