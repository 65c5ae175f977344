package talvatra;

import org.apache.subversion.javahl.callback.AuthnCallback;
import org.jetbrains.annotations.NotNull;

/**
 * The credentials prompt of a context's clients: the prompt of the context's configuration asks;
 * one without a user to ask answers with nothing, so Subversion uses the credentials it has cached
 * for the realm or fails the call.
 */
final class PromptProvider implements AuthnCallback {
    private final ConfigProvider provider;
    private final AuthnCallback delegate;

    PromptProvider(@NotNull ConfigProvider provider) {
        this.provider = provider;
        // The configuration's prompt is taken once, here. All answers come from the
        // CredentialsCallback built around it.
        this.delegate = new CredentialsCallback(provider.getPrompt());
    }

    /**
     * Every method forwards its arguments unchanged to the delegate, the plaintext-storage
     * questions included. An answer of nothing leaves Subversion to use its cached credentials for
     * the realm or fail the call.
     */
    @Override
    public UsernameResult usernamePrompt(String realm, boolean maySave) {
        return delegate.usernamePrompt(realm, maySave);
    }

    @Override
    public UserPasswordResult userPasswordPrompt(String realm, String username, boolean maySave) {
        return delegate.userPasswordPrompt(realm, username, maySave);
    }

    @Override
    public SSLServerTrustResult sslServerTrustPrompt(String realm, SSLServerCertFailures failures, SSLServerCertInfo info, boolean maySave) {
        return delegate.sslServerTrustPrompt(realm, failures, info, maySave);
    }

    @Override
    public SSLClientCertResult sslClientCertPrompt(String realm, boolean maySave) {
        return delegate.sslClientCertPrompt(realm, maySave);
    }

    @Override
    public SSLClientCertPassphraseResult sslClientCertPassphrasePrompt(String realm, boolean maySave) {
        return delegate.sslClientCertPassphrasePrompt(realm, maySave);
    }

    @Override
    public boolean allowStorePlaintextPassword(String realm) {
        return delegate.allowStorePlaintextPassword(realm);
    }

    @Override
    public boolean allowStorePlaintextPassphrase(String realm) {
        return delegate.allowStorePlaintextPassphrase(realm);
    }
}
