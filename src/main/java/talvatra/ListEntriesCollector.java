/*
 * Appends each Info that a JavaHL info call reports to a list the caller supplies. The list is not
 * copied, so the caller's own list fills as entries arrive.
 */
package talvatra;

import java.util.List;

import org.apache.subversion.javahl.callback.InfoCallback;
import org.apache.subversion.javahl.types.Info;
import org.jetbrains.annotations.NotNull;

/** Collects the infos a client call reports, in order. */
final class ListEntriesCollector implements InfoCallback {
    private final TalvaTraClient owner;
    private final List infos;

    ListEntriesCollector(@NotNull TalvaTraClient owner, @NotNull List infos) {
        this.owner = owner;
        this.infos = infos;
    }

    @Override
    public void singleInfo(Info info) {
        // Every reported Info is kept, with no filtering and no removal of duplicates.
        infos.add(info);
    }
}
