/*
 * Asks the remote session for the repository's youngest revision number and returns it as the
 * action's result.
 */
package talvatra;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.ISVNRemote;

/** Reads the youngest revision of the repository. */
final class LatestRevisionAction implements RemoteAction {

    LatestRevisionAction(JavahlRepository repository) {
    }

    @Override
    @SneakyThrows
    public Long execute(ISVNRemote remote) {
        return remote.getLatestRevision();
    }
}
