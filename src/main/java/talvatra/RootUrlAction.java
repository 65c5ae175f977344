package talvatra;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.ISVNRemote;

/** Reads the root URL of the session's repository. */
final class RootUrlAction implements RemoteAction {

    RootUrlAction(JavahlRepository repository) {
    }

    /**
     * SneakyThrows lets the checked client exceptions escape to the caller of execute without
     * being declared.
     */
    @Override
    @SneakyThrows
    public String execute(ISVNRemote remote) {
        return remote.getReposRootUrl();
    }
}
