/*
 * Immutable pairing of a chosen client certificate file with a persistence flag, which
 * CredentialsCallback hands on to JavaHL as the certificate result.
 */
package talvatra;

import java.io.File;

public class ClientCertificate {

  private final File file;
  private final boolean persistent;

  public ClientCertificate(File file, boolean persistent) {
    this.file = file;
    this.persistent = persistent;
  }

  public File getFile() {
    return this.file;
  }

  public boolean isPersistent() {
    return this.persistent;
  }

}
