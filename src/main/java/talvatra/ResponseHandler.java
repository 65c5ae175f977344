package talvatra;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.jetbrains.annotations.NotNull;

/** Does one attempt of an HTTP call on a prepared connection and returns what the call yields. */
public interface ResponseHandler {
    /** @throws RetryException when the attempt should be repeated on a new connection */
    @NotNull
    Object handle(@NotNull HttpURLConnection connection) throws IOException;
}
