package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The revisions of each watched repository root that the user has seen in the transactions window:
 * every revision up to the root's seen mark counts as seen.
 */
public final class TransactionSeenRevisions implements Persistable {

    private static final Logger LOG = LoggerFactory.getLogger("talvatra.transactions");

    /** Root URL to the highest seen revision, a Long. */
    private final Map seen = new HashMap();

    public synchronized boolean isSeen(@NotNull SvnUrl root, long revision) {
        Long mark = (Long) seen.get(root);
        // A root with no mark has nothing seen. A revision equal to the mark counts as seen.
        return mark != null && revision <= mark.longValue();
    }

    /**
     * Marks the shown entries as seen: the entries of each group, {@link ChangeList}s (or
     * {@link LogEntry2}s), raise the seen mark of their watched root to their highest revision.
     */
    public synchronized void setLogEntries(@NotNull Map logEntries) {
        for (Object group : logEntries.values()) {
            // Group values that are not lists are skipped, and so are list items of any other
            // type.
            if (!(group instanceof List)) {
                continue;
            }
            for (Object item : (List) group) {
                if (!(item instanceof LogEntry2) && !(item instanceof ChangeList)) {
                    continue;
                }
                LogEntry2 entry = item instanceof ChangeList ? ((ChangeList) item).getEntry() : (LogEntry2) item;
                // A ChangeList gives its root URL. A plain LogEntry2 gives its own URL, so it is
                // marked under that URL.
                SvnUrl root = item instanceof ChangeList ? ((ChangeList) item).getRootUrl() : entry.getUrl();
                Long mark = (Long) seen.get(root);
                // Marks only ever rise: an older entry never lowers one. Entries with a null root
                // are skipped.
                if (root != null && (mark == null || mark.longValue() < entry.getRevision())) {
                    seen.put(root, Long.valueOf(entry.getRevision()));
                }
            }
        }
    }

    /** Each root is stored as one item, its seen mark, a blank and its URL. */
    @Override
    public synchronized void writeState(@NotNull PropertyWriter writer) throws PersistenceException {
        List items = new ArrayList();
        for (Iterator it = seen.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            // For example, mark 42 is written as "42", a blank, and then the encoded root URL.
            items.add(entry.getValue() + " " + ((SvnUrl) entry.getKey()).toEncodedString());
        }
        writer.writeList("seen", items);
    }

    @Override
    public synchronized void readState(@NotNull PropertyReader2 reader) throws PersistenceException {
        List items = new ArrayList();
        reader.readList("seen", items);
        // The stored marks replace any held before the read; they are not merged with them.
        seen.clear();
        for (Object item : items) {
            String text = String.valueOf(item);
            // The text is split at the first blank. Everything after that blank is the URL.
            int blank = text.indexOf(' ');
            try {
                seen.put(SvnUrl.parse(text.substring(blank + 1)), Long.valueOf(text.substring(0, blank)));
            } catch (ConflictException | NumberFormatException | StringIndexOutOfBoundsException e) {
                LOG.warn("Ignoring the invalid seen revision entry '" + text + "'");
            }
        }
    }
}
