/*
 * Wraps an X509 key manager and forwards each call to it, setting a shared one-element flag array
 * to true on any alias, certificate or key lookup. RestClient creates a new flag array per
 * connection attempt and, after an SSL failure, reads the flag in handleSslError to tell whether
 * the handshake consulted client credentials at all.
 */
package talvatra;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.X509KeyManager;

final class FlaggingKeyManager implements X509KeyManager {
	/**
	 * One-element array owned by the caller, so the flag set here is visible to the caller after
	 * the handshake; it is only ever set to true, never reset.
	 */
	final boolean[] usedFlag;
	final KeyManager delegate;

	FlaggingKeyManager(boolean[] usedFlag, KeyManager delegate) {
		this.usedFlag = usedFlag;
		this.delegate = delegate;
	}

	@Override
	public String[] getClientAliases(String keyType, Principal[] issuers) {
		this.usedFlag[0] = true;
		return ((X509KeyManager)this.delegate).getClientAliases(keyType, issuers);
	}

	@Override
	public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
		this.usedFlag[0] = true;
		return ((X509KeyManager)this.delegate).chooseClientAlias(keyType, issuers, socket);
	}

	@Override
	public String[] getServerAliases(String keyType, Principal[] issuers) {
		this.usedFlag[0] = true;
		return ((X509KeyManager)this.delegate).getServerAliases(keyType, issuers);
	}

	@Override
	public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
		this.usedFlag[0] = true;
		return ((X509KeyManager)this.delegate).chooseServerAlias(keyType, issuers, socket);
	}

	@Override
	public X509Certificate[] getCertificateChain(String alias) {
		this.usedFlag[0] = true;
		return ((X509KeyManager)this.delegate).getCertificateChain(alias);
	}

	@Override
	public PrivateKey getPrivateKey(String alias) {
		this.usedFlag[0] = true;
		return ((X509KeyManager)this.delegate).getPrivateKey(alias);
	}
}
