/*
 * Receives remote entry callbacks and keeps one RemoteEntry per path for each entry whose derived
 * NodeState is not NONE; a later callback for the same path replaces the earlier one. getEntries
 * returns the map itself, not a copy.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.apache.subversion.javahl.types.NodeKind;

public class RemoteEntryCollector implements EntryHandler {
    private static final Logger log = LoggerFactory.getLogger("talvatra.remote-state.model.handler");

    private final Map entries = new HashMap();

    @Override
    public void onEntry(final RemoteEntryInfo entryInfo) {
        if (log.isDebugEnabled()) {
            log.debug(entryInfo.getPath() + " " + entryInfo.getAction() + " " + entryInfo.getNotes());
        }

        NodeState state = NodeState.fromEntry(entryInfo);
        if (state == NodeState.NONE) {
            return;
        }

        entries.put(entryInfo.getPath(),
                new RemoteEntry(state, entryInfo.getUrl(), entryInfo.getNodeKind() == NodeKind.dir));
    }

    public Map getEntries() {
        return entries;
    }

}
