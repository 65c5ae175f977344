/*
 * Persistable merge settings: a most-recent-first list of at most ten merge records and three
 * extended-merge flags. add keeps the list's order and limit, findRecords filters it by URL, and
 * writeState and readState save and restore every field under fixed keys.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class MergeSettings implements Persistable {

    private final List lastSources = new ArrayList();
    private boolean extendedMerge = true;
    private boolean extendedMergeIgnoreSimpleCopies = false;
    private boolean extendedMergeSkipIgnoreSimpleCopiesWarning = false;

    /**
     * Returns a new list of the records whose URL equals url, most recent first; Objects.equals
     * lets a null url match records with a null URL, and no match gives an empty list.
     */
    public List findRecords(SvnUrl url) {
        List result = new ArrayList();

        for (MergeRecord source : (List<MergeRecord>) lastSources) {
            if (!Objects.equals(source.getUrl(), url)) {
                continue;
            }
            result.add(source);
        }

        return result;
    }

    public void add(@NotNull MergeRecord source) {
        if (source == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        // Iterates over a copy so removing entries does not break the loop. Entries with the same
        // URL and source item are dropped, so re-adding moves a source to the front.
        for (MergeRecord existing : new ArrayList<MergeRecord>(lastSources)) {
            // Both URL and item must match, so two records with the same URL but different items
            // are both kept.
            if (Objects.equals(existing.getUrl(), source.getUrl()) && Objects.equals(existing.getItem(), source.getItem())) {
                lastSources.remove(existing);
            }
        }

        lastSources.add(0, source);

        // Drops entries from the end until ten remain, so the oldest go first; with ten stored,
        // adding a new record gives eleven and the last one is removed.
        while (lastSources.size() > 10) {
            lastSources.remove(lastSources.size() - 1);
        }
    }

    @Override
    public void writeState(@NotNull PropertyWriter writer) throws PersistenceException {
        if (writer == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        // These keys must match the ones readState uses, or saved values are not found on the next
        // load.
        writer.writeList("lastSources", lastSources);
        writer.writeBoolean("extendedMerge", extendedMerge);
        writer.writeBoolean("extendedMergeIgnoreSimpleCopies", extendedMergeIgnoreSimpleCopies);
        writer.writeBoolean("extendedMergeSkipIgnoreSimpleCopiesWarning", extendedMergeSkipIgnoreSimpleCopiesWarning);
    }

    @Override
    public void readState(@NotNull PropertyReader2 reader) throws PersistenceException {
        if (reader == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        // The list is passed in rather than assigned because the field is final; each boolean
        // passes its current value as the fallback, so a missing key keeps the initial value.
        reader.readList("lastSources", lastSources);
        extendedMerge = reader.readBoolean("extendedMerge", extendedMerge);
        extendedMergeIgnoreSimpleCopies = reader.readBoolean("extendedMergeIgnoreSimpleCopies", extendedMergeIgnoreSimpleCopies);
        extendedMergeSkipIgnoreSimpleCopiesWarning = reader.readBoolean("extendedMergeSkipIgnoreSimpleCopiesWarning", extendedMergeSkipIgnoreSimpleCopiesWarning);
    }
}
