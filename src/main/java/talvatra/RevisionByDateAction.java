/*
 * Asks a remote session for the youngest revision at or before a stored date.
 */
package talvatra;

import java.util.Date;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.ISVNRemote;
import org.jetbrains.annotations.NotNull;

/** Finds the youngest revision at or before a date. */
final class RevisionByDateAction implements RemoteAction {
    private final Date date;

    RevisionByDateAction(JavahlRepository repository, @NotNull Date date) {
        this.date = date;
    }

    @Override
    @SneakyThrows
    public Long execute(ISVNRemote remote) {
        return remote.getRevisionByDate(date);
    }
}
