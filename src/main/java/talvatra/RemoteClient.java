package talvatra;

import org.apache.subversion.javahl.callback.ProgressCallback;
import org.apache.subversion.javahl.remote.RemoteFactory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A remote repository session opened for a repository target with a client's configuration and prompts. */
public final class RemoteClient extends RemoteSession {

    public RemoteClient(@NotNull RepositoryTarget target, @NotNull RemoteFactory factory, @Nullable ProgressCallback progress) {
        // The target goes in as its encoded string and is parsed again into an SvnUrl.
        super(SvnUrl.parse(target.toEncodedString()), factory, progress);
    }
}
