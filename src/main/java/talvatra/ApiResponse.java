package talvatra;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The answer to a REST call: the parsed JSON body (null when none was asked for) and the response headers. */
public final class ApiResponse {
    @Nullable
    public final Object body;
    private final Map headers;

    public ApiResponse(@Nullable Object body, @NotNull Map headers) {
        this.body = body;
        // An unmodifiable view over the given map; changes made through the caller's map still
        // show here.
        this.headers = Collections.unmodifiableMap(headers);
    }

    /** The value of a header, several values joined by newlines, or null when absent. */
    @Nullable
    public String getHeader(@NotNull String name) {
        // The values are expected to be Strings; any other value type fails the cast.
        return (String) headers.get(name);
    }
}
