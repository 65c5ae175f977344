package talvatra;

/** How the program shows dates and times, as the project window's date columns use it. */
public interface TimeSettings extends DateFormatSource {
}
