package talvatra;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.ProxySelector;

import org.jetbrains.annotations.NotNull;

/** What the program tells the maker's servers about itself (its build and licence) and how it reaches them: through the proxies of the proxy selector, logging in to a proxy with the credentials of the standard proxy properties (http.proxyUser, http.proxyPassword and their https counterparts). */
final class RepositoryContext {

    @NotNull
    private final BuildInfo info;
    @NotNull
    private final License license;
    @NotNull
    private final ProxySelector proxies;

    RepositoryContext(@NotNull BuildInfo info, @NotNull License license, @NotNull ProxySelector proxies) {
        this.info = info;
        this.license = license;
        this.proxies = proxies;
    }

    @NotNull
    public BuildInfo getInfo() {
        return info;
    }

    /** The name of the licence's edition, as the user sees it. */
    @NotNull
    public String getName() {
        return license.getEditionName(false);
    }

    /** Chooses the proxy of each connection. */
    @NotNull
    public ProxySelector getStore() {
        return proxies;
    }

    /**
     * The proxy login of connections made for the owner's window. Only proxies are answered; a
     * server asking for a login gets none.
     */
    @NotNull
    public Authenticator resolve(@NotNull final DialogDisplayer owner) {
        return new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                // Only proxy challenges are answered. Null gives a server asking for a login no
                // credentials.
                if (getRequestorType() != RequestorType.PROXY) {
                    return null;
                }
                // Lower-cased so "HTTPS" looks up https.proxyUser. A request without a protocol
                // falls back to the http properties.
                String scheme = getRequestingProtocol() != null ? getRequestingProtocol().toLowerCase() : "http";
                String user = System.getProperty(scheme + ".proxyUser");
                String password = System.getProperty(scheme + ".proxyPassword");
                // Both properties must be set; a user without a password gives no login.
                if (user == null || password == null) {
                    return null;
                }
                // The properties are read at each challenge, so changes made while running apply
                // to the next connection.
                return new PasswordAuthentication(user, password.toCharArray());
            }
        };
    }
}
