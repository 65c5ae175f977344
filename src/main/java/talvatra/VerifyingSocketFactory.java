/*
 * Builds one TLS socket factory from an SSLContext set up with the given key and trust managers,
 * and passes every socket creation and cipher-suite query to it unchanged. The same object also
 * serves as the host name check. verify inspects the first peer certificate, prefers its DNS
 * subject alternative names and falls back to the subject common name. matches compares the names
 * without regard to case and handles a leading wildcard label.
 */
package talvatra;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

import org.jetbrains.annotations.Nullable;

/** The TLS sockets of a connection to the maker's servers, checked with the given trust managers (null: the runtime's trusted certificates), and the check that the server's certificate was issued for the host name connected to. */
final class VerifyingSocketFactory extends SSLSocketFactory implements HostnameVerifier {

    private final SSLSocketFactory delegate;

    VerifyingSocketFactory(@Nullable KeyManager[] keyManagers, @Nullable X509TrustManager trustManager) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // A null SecureRandom lets the context use its default source of randomness.
            context.init(keyManagers, trustManager != null ? new TrustManager[] { trustManager } : null, null);
            this.delegate = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // Failure surfaces as an unchecked IllegalStateException with the cause attached, so
            // callers of the constructor handle no checked exception.
            throw new IllegalStateException("TLS is not available: " + e.getMessage(), e);
        }
    }

    /** True when a DNS name of the certificate, or without any its common name, matches the host; "*." matches one label. */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        Certificate[] certificates;
        try {
            certificates = session.getPeerCertificates();
        } catch (SSLPeerUnverifiedException e) {
            // A session without an authenticated peer has no certificate to match, so it is
            // refused.
            return false;
        }
        if (certificates.length == 0 || !(certificates[0] instanceof X509Certificate)) {
            return false;
        }
        X509Certificate certificate = (X509Certificate) certificates[0];
        // Host and patterns are lower-cased with the root locale, so the comparison ignores case
        // whatever the default locale is.
        String host = hostname.toLowerCase(Locale.ROOT);
        boolean hasDnsNames = false;
        try {
            Collection names = certificate.getSubjectAlternativeNames();
            if (names != null) {
                for (Iterator it = names.iterator(); it.hasNext(); ) {
                    List entry = (List) it.next();
                    // Type 2 is a DNS name.
                    if (((Integer) entry.get(0)).intValue() == 2) {
                        // Recorded even when this name fails to match, because any DNS name rules
                        // out the common-name fallback below.
                        hasDnsNames = true;
                        if (matches(host, String.valueOf(entry.get(1)))) {
                            return true;
                        }
                    }
                }
            }
        } catch (CertificateParsingException e) {
            return false;
        }
        if (hasDnsNames) {
            return false;
        }
        String commonName = commonName(certificate.getSubjectX500Principal());
        return commonName != null && matches(host, commonName);
    }

    private static boolean matches(String host, String pattern) {
        String name = pattern.toLowerCase(Locale.ROOT);
        if (name.startsWith("*.")) {
            int dot = host.indexOf('.');
            return dot > 0 && host.substring(dot).equals(name.substring(1));
        }
        return host.equals(name);
    }

    @Nullable
    private static String commonName(X500Principal principal) {
        // Splits the RFC 2253 name on commas; the first part starting with CN=, in any case, gives
        // the name.
        String[] parts = principal.getName(X500Principal.RFC2253).split(",");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.regionMatches(true, 0, "CN=", 0, 3)) {
                return part.substring(3);
            }
        }
        return null;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return delegate.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
