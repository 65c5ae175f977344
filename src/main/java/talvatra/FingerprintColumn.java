/*
 * Table column titled "Fingerprint" that shows a CertificateAcceptance row's stored fingerprint,
 * or null when none is set.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class FingerprintColumn extends AbstractCredentialColumn {
  public FingerprintColumn() {
    super("Fingerprint");
  }

  protected String fingerprintOf(@NotNull final CertificateAcceptance credentials) {
    return credentials.getFingerprint();
  }

  @Override
  protected String getText(@NotNull final Object o) {
    return fingerprintOf((CertificateAcceptance) o);
  }
}
