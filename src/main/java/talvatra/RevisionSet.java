package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** The paths a scan is asked for, each with its reach, in the order they were first added. */
public final class RevisionSet {
    /**
     * Keyed by path: re-adding a path replaces its entry but keeps its first position.
     */
    private final Map entries = new LinkedHashMap();

    @NotNull
    public static RevisionSet of(@NotNull RepoPath path, @NotNull ChangeKind4 kind) {
        RevisionSet result = new RevisionSet();
        result.add(path, kind);
        return result;
    }

    public void add(@NotNull RepoPath path, @NotNull ChangeKind4 kind) {
        addEntry(new PathEntry(path, kind));
    }

    /** Sets the reach of a path, replacing any entry it had. */
    public void setPathKind(@NotNull RepoPath path, @NotNull ChangeKind4 kind) {
        add(path, kind);
    }

    public void add(@NotNull PathEntry entry) {
        addEntry(entry);
    }

    public void add(@NotNull ChangeRecord record) {
        // A ChangeRecord shares the map with PathEntry items and replaces any entry of the same
        // path.
        entries.put(record.getPath(), record);
    }

    public void addEntry(@NotNull PathEntry change) {
        entries.put(change.getPath(), change);
    }

    /** Adds every PathEntry or ChangeRecord of the collection. */
    public void addAll(@NotNull Collection changes) {
        for (Iterator it = changes.iterator(); it.hasNext(); ) {
            Object entry = it.next();
            if (entry instanceof PathEntry) {
                add((PathEntry) entry);
            }
            else {
                // Anything that is not a PathEntry is cast here, so other types throw
                // ClassCastException.
                add((ChangeRecord) entry);
            }
        }
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    /** True if the path itself has an entry. */
    public boolean contains(@NotNull RepoPath path) {
        return entries.containsKey(path);
    }

    /**
     * True if the path has an entry or lies within the reach of an ancestor's: INFINITY takes in
     * everything below, IMMEDIATES the children, FILES the file children.
     */
    public boolean contains(@NotNull RepoPath path, boolean isFile) {
        if (entries.containsKey(path)) {
            return true;
        }
        RepoPath parent = path.getParent();
        // With "/a" at INFINITY, "/a/b/c" is contained; at IMMEDIATES only "/a/b"; at FILES only
        // "/a/f" with isFile.
        for (RepoPath ancestor = parent; ancestor != null; ancestor = ancestor.getParent()) {
            Object entry = entries.get(ancestor);
            // ChangeRecord entries give no reach to the paths below them.
            if (!(entry instanceof PathEntry)) {
                continue;
            }
            ChangeKind4 kind = ((PathEntry) entry).getKind();
            if (kind == ChangeKind4.INFINITY
                    || (ancestor.equals(parent) && (kind == ChangeKind4.IMMEDIATES || (isFile && kind == ChangeKind4.FILES)))) {
                return true;
            }
        }
        return false;
    }

    /** The entries in the order their paths were first added. */
    @NotNull
    public List toList() {
        // A fresh copy, so callers may change the list without changing the set.
        return new ArrayList(entries.values());
    }

    @NotNull
    public List getEntries() {
        return toList();
    }

    @NotNull
    public List getChanges() {
        return toList();
    }

    @NotNull
    public List getItems() {
        return toList();
    }

    @NotNull
    public List getPaths() {
        return toList();
    }

    @NotNull
    public List getRevisions() {
        return toList();
    }

    @Override
    public String toString() {
        return entries.values().toString();
    }
}
