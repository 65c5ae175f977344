package talvatra;

import java.io.IOException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Opens connections to the maker's servers through the chosen proxy, and lets the user retry one that failed. */
final class ConnectionHelper {

    /**
     * The setting is in seconds, held within 1 to 600 with a default of 30; for example, 45 gives
     * 45000 ms. The largest value, 600000 ms, fits an int.
     */
    private static final int TIMEOUT_MILLIS = Constants.getInt("updateCheck.timeoutSeconds", 1, 600, 30) * 1000;

    private ConnectionHelper() {
    }

    /** A connection to the address, through the first proxy the selector offers for it, logging in to it with the authenticator. */
    @NotNull
    public static URLConnection openConnection(@NotNull URL url, @NotNull ProxySelector proxies, @NotNull Authenticator authenticator) throws IOException {
        Proxy proxy = Proxy.NO_PROXY;
        try {
            // Only the first proxy offered is used, and the others are never tried. A null or
            // empty list means a direct connection.
            List<Proxy> offered = proxies.select(url.toURI());
            if (offered != null && !offered.isEmpty()) {
                proxy = offered.get(0);
            }
        } catch (URISyntaxException e) {
            // An address that is no valid URI fails like any other connection error, so callers
            // need one handler.
            throw new IOException("Invalid address " + url, e);
        }
        URLConnection connection = url.openConnection(proxy);
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setUseCaches(false);
        connection.setRequestProperty("User-Agent", AppContext.getAppName() + "/" + BuildInfo.getInstance().getFullVersion());
        // The authenticator applies only to HTTP connections. Other schemes get none.
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).setAuthenticator(authenticator);
        }
        return connection;
    }

    /**
     * Tells the user that a connection failed and asks whether to try again, for example after
     * the proxy settings were corrected; true to retry.
     */
    public static boolean handleConnectError(@NotNull IOException error, @NotNull String message, @NotNull String productName,
                                             @NotNull ProxySelector proxies, @NotNull Authenticator authenticator, @Nullable DialogDisplayer owner) {
        // The exception's message, when present, comes before the hint about network and proxy
        // settings.
        String details = (error.getMessage() != null ? error.getMessage() + "\n\n" : "")
                + "Please check that " + productName + " may connect to the internet, and the proxy settings.";
        // True only when the user picks Retry.
        return MessageDialogs.confirm("Connection Error", message, details, "Retry", false, owner);
    }
}
