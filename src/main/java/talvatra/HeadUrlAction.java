package talvatra;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.ISVNRemote;

/** Reads the URL the session is opened at; the paths of the other actions are relative to it. */
final class HeadUrlAction implements RemoteAction {

    /**
     * The repository is not kept; the URL comes from the session alone.
     */
    HeadUrlAction(JavahlRepository repository) {
    }

    @Override
    @SneakyThrows
    public String execute(ISVNRemote remote) {
        return remote.getSessionUrl();
    }
}
