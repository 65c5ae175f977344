/*
 * Wraps a trust manager and forwards every X509 trust check and the accepted-issuer query to it
 * unchanged, so RestClient can hand the SSL context a fresh X509TrustManager per connection.
 */
package talvatra;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

final class DelegatingTrustManager implements X509TrustManager {
	/**
	 * Held as a plain TrustManager and cast on every call, so it must implement X509TrustManager;
	 * configureSsl only wraps it after an instanceof check.
	 */
	final TrustManager delegate;

	DelegatingTrustManager(TrustManager delegate) {
		this.delegate = delegate;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		((X509TrustManager)this.delegate).checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		((X509TrustManager)this.delegate).checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return ((X509TrustManager)this.delegate).getAcceptedIssuers();
	}
}
