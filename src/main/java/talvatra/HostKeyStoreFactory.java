package talvatra;

import java.io.File;
import java.io.IOException;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Gives the SSH connectors the known host keys of the settings directory, one store shared by all of them. */
public final class HostKeyStoreFactory {
    private static final String FILE_NAME = "known_hosts";

    @Nullable
    private static HostKeyStore shared;

    private HostKeyStoreFactory() {
    }

    /**
     * The store of the known_hosts file in the settings directory, loaded on first use (again when
     * the settings directory changed); a file that cannot be read is reported to the user and fails
     * the call, so no host is trusted on a store that lost its keys.
     */
    @NotNull
    @SneakyThrows
    public static synchronized HostKeyStore create(@Nullable DialogDisplayer dialogDisplayer) {
        // The path is rebuilt from the current settings on every call, so a changed settings
        // directory is noticed here.
        File file = new File(AppPaths.fromSettings().getSettingsDirectory(), FILE_NAME);
        // All callers share one instance until the settings directory points elsewhere. Only then
        // is the file read again.
        if (shared == null || !shared.getFile().equals(file)) {
            try {
                shared = new HostKeyStore(file);
            } catch (IOException e) {
                if (dialogDisplayer != null) {
                    MessageDialogs.showError("SSH Client", "The known host keys could not be read from " + file + ".", e.getMessage(), false, dialogDisplayer);
                }
                // On failure the shared store is left unchanged, so the next call tries to read
                // the file again. SneakyThrows lets the IOException pass without a throws clause.
                throw e;
            }
        }
        return shared;
    }
}
