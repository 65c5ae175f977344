/*
 * Table column titled "Client Certificate" that shows a CertificateAcceptance row's certificate
 * file as a display path, or null when no file is set.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

final class ClientCertificateColumn extends AbstractCredentialColumn {
  public ClientCertificateColumn() {
    super("Client Certificate");
  }

  protected String clientCertificatePath(@NotNull final CertificateAcceptance credentials) {
    final File certificate = credentials.getClientCertificate();
    return certificate != null ? PathVariables.toDisplayString(certificate) : null;
  }

  @Override
  protected String getText(@NotNull final Object o) {
    return clientCertificatePath((CertificateAcceptance) o);
  }
}
