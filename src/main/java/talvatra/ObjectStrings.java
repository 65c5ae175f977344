package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Describes objects for log and error messages: their class and their text. */
public final class ObjectStrings {

    private ObjectStrings() {
    }

    /** "null", or the class name and the object's text, such as "java.lang.Long: 5". */
    @NotNull
    public static String describe(@Nullable Object value) {
        if (value == null) {
            return "null";
        }
        // The class name tells a Long 5 apart from a String "5"; both print as 5.
        return value.getClass().getName() + ": " + value;
    }
}
