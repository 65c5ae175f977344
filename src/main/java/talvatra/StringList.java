package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** An unchangeable list of strings, such as ignore patterns or file extensions, as a setting holds it. */
public final class StringList {
    private final List strings;

    public StringList(@NotNull List strings) {
        // Copied first, so later changes to the caller's list do not show here.
        this.strings = Collections.unmodifiableList(new ArrayList(strings));
    }

    /** The strings joined with the separator between them. */
    @NotNull
    public String join(char separator) {
        StringBuilder result = new StringBuilder();
        // The separator goes only between strings: "a", "b" with ',' gives "a,b", and an empty
        // list gives "".
        for (Iterator it = strings.iterator(); it.hasNext(); ) {
            result.append((String) it.next());
            if (it.hasNext()) {
                result.append(separator);
            }
        }
        return result.toString();
    }

    @NotNull
    public String[] toArray() {
        // A list element that is not a String makes this throw ArrayStoreException.
        return (String[]) strings.toArray(new String[0]);
    }
}
