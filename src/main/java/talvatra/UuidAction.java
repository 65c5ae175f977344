package talvatra;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.ISVNRemote;

/** Reads the UUID of the session's repository. */
final class UuidAction implements RemoteAction {

    UuidAction(JavahlRepository repository) {
    }

    @Override
    @SneakyThrows
    public String execute(ISVNRemote remote) {
        // SneakyThrows lets the remote call's checked exceptions pass on undeclared.
        return remote.getReposUUID();
    }
}
