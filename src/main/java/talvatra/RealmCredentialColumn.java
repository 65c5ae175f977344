/*
 * Column titled "Realm" for CertificateAcceptance rows; unlike RealmColumn, it casts rows to
 * CertificateAcceptance instead of AuthCredentials.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class RealmCredentialColumn extends AbstractCredentialColumn {
  public RealmCredentialColumn() {
    super("Realm");
  }

  protected String realmOf(@NotNull final CertificateAcceptance credentials) {
    return credentials.getRealm();
  }

  @Override
  protected String getText(@NotNull final Object o) {
    return realmOf((CertificateAcceptance) o);
  }
}
