package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.jetbrains.annotations.NotNull;

/** Opens connections to the update server, with the program's user agent and the timeouts of the "updateCheck.timeoutSeconds" setting. */
public final class Connector {

    /**
     * Same setting and limits as ConnectionHelper: 1 to 600 seconds with a default of 30, in
     * milliseconds here.
     */
    private static final int TIMEOUT_MILLIS = Constants.getInt("updateCheck.timeoutSeconds", 1, 600, 30) * 1000;

    /** The body of the answer to a GET of the address; an HTTP error status fails with an IOException. */
    @NotNull
    public InputStream open(@NotNull URL url) throws IOException {
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setUseCaches(false);
        connection.setRequestProperty("User-Agent", AppContext.getAppName() + "/" + BuildInfo.getInstance().getFullVersion());
        if (connection instanceof HttpURLConnection) {
            // getResponseCode sends the request. A status of 400 or more drops the connection and
            // throws, so the caller never receives an error body.
            int status = ((HttpURLConnection) connection).getResponseCode();
            if (status >= 400) {
                ((HttpURLConnection) connection).disconnect();
                throw new IOException("Server answered " + status + " for " + url);
            }
        }
        // The caller owns the returned stream and must close it.
        return connection.getInputStream();
    }
}
