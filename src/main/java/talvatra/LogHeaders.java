package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The lines that head a log file: the Java runtime, the operating system and the user's locale. */
public final class LogHeaders {

    private LogHeaders() {
    }

    @NotNull
    public static List getHeaders() {
        // The order is fixed: runtime, operating system, locale. An unset property appears as the
        // text null.
        List headers = new ArrayList();
        headers.add("Java version " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ", "
                + System.getProperty("java.vm.name") + ").");
        headers.add("Operating system is " + System.getProperty("os.name") + " " + System.getProperty("os.version") + " ("
                + System.getProperty("os.arch") + ").");
        headers.add("Locale is " + java.util.Locale.getDefault() + ", file encoding is " + System.getProperty("file.encoding") + ".");
        return headers;
    }
}
