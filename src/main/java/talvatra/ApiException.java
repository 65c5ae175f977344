package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/** A REST call failed with an error message that the server sent, and the HTTP response code. */
public class ApiException extends IOException {
    /**
     * Kept beside the message so callers can act on the status code, not only show the text.
     */
    private final int responseCode;

    public ApiException(@NotNull String message, int responseCode) {
        super(message);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
