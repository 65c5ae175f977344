package talvatra;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.TrustManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The SSL settings of REST calls, per URL: client certificate, trusted certificates, host name check, and what to do when SSL fails. */
public interface SslConfig {
    /**
     * The key manager for the client certificate, or null for none.
     *
     * @param managerUsed element 0 is set to true when the settings supply a manager of their own
     */
    @Nullable
    KeyManager keyManager(@NotNull String url, @NotNull boolean[] managerUsed);

    /**
     * The trust manager for the server certificate, or null for the default.
     *
     * @param managerUsed element 0 is set to true when the settings supply a manager of their own
     */
    @Nullable
    TrustManager trustManager(@NotNull String url, @NotNull boolean[] managerUsed);

    /** The host name check, or null for the default. */
    @Nullable
    HostnameVerifier hostnameVerifier(@NotNull String url);

    /**
     * Told the outcome of each call: the SSL error message, or null after success.
     *
     * @return whether the settings handle the error (the call may then be retried)
     */
    boolean onSslError(@NotNull String url, @Nullable String message);
}
