package talvatra;

import com.miratra.talvatra.repository.ssh.SshCredentials;
import org.jetbrains.annotations.NotNull;

/** Where the SSH logins are kept: the credentials of a server address, new ones for an address not seen before. */
public interface CredentialsStore {

    /** The credentials stored for the address (as SshCredentials.formatAddress makes it); never null. */
    @NotNull
    SshCredentials getCredentials(@NotNull String serverAddress);
}
