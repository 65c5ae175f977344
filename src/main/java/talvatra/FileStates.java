package talvatra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The status cache's record of one directory: its index state and the statuses of its entries. */
public final class FileStates extends CacheEntry2 {
    /**
     * Written first by write. read returns null for any other value, so a change to the stored
     * layout needs a new value here.
     */
    private static final short VERSION = 1;

    @NotNull
    private final SvnPath path;
    @Nullable
    private IndexState indexState;
    private boolean loaded;
    private boolean recursive;
    @Nullable
    private Flags flags;
    /**
     * Keyed by each entry's canonical key. LinkedHashMap keeps the order entries were stored in,
     * which write and getEntries follow.
     */
    private final Map entries = new LinkedHashMap();

    private FileStates(@NotNull SvnPath path, @NotNull LockableCache cache) {
        // The cache key is the canonical key, which read checks against the id that was asked for.
        super(path.getCanonicalKey(), cache);
        this.path = path;
    }

    /** A new record for a directory nothing is known about yet. */
    @NotNull
    public static FileStates create(@NotNull SvnPath path, @NotNull LockableCache cache) {
        return new FileStates(path, cache);
    }

    /**
     * Reads a record stored by write; null when the stored data is of an older, unreadable form
     * or belongs to another key.
     */
    @Nullable
    public static FileStates read(@NotNull PathId id, @NotNull DataInputStream in, @NotNull LockableCache cache) throws IOException {
        if (in.readShort() != VERSION) {
            return null;
        }
        // The path and then the canonical path, in the order writePath writes them.
        SvnPath path = SvnPath.of(PathId.of(in.readUTF()), PathId.of(in.readUTF()));
        // Data stored under another key is rejected rather than loaded as this directory.
        if (!path.getCanonicalKey().equals(id)) {
            return null;
        }
        FileStates states = new FileStates(path, cache);
        // Each optional field is preceded by a presence flag, exactly as write puts it.
        states.indexState = in.readBoolean() ? IndexState.valueOf(in.readUTF()) : null;
        states.loaded = in.readBoolean();
        states.recursive = in.readBoolean();
        states.flags = in.readBoolean() ? Flags.read(in) : null;
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            SvnPath entryPath = SvnPath.of(PathId.of(in.readUTF()), PathId.of(in.readUTF()));
            StatusEntry2 entry = StatusEntry2.read(entryPath, in);
            if (entry == null) {
                // A single unreadable entry discards the whole record.
                return null;
            }
            states.entries.put(entryPath.getCanonicalKey(), entry);
        }
        return states;
    }

    /** Two records are equal when path, index state, flags and every entry match. */
    public static boolean equalStates(@NotNull FileStates s1, @NotNull FileStates s2) {
        // Equal sizes, together with every key of s1 being found in s2 below, mean both hold the
        // same keys.
        if (!s1.path.getCanonicalKey().equals(s2.path.getCanonicalKey())
                || !s1.path.getPath().equals(s2.path.getPath())
                || s1.indexState != s2.indexState
                || s1.loaded != s2.loaded
                || s1.recursive != s2.recursive
                || (s1.flags == null ? s2.flags != null : !s1.flags.equals(s2.flags))
                || s1.entries.size() != s2.entries.size()) {
            return false;
        }
        for (Iterator it = s1.entries.keySet().iterator(); it.hasNext(); ) {
            Object key = it.next();
            StatusEntry2 e2 = (StatusEntry2) s2.entries.get(key);
            if (e2 == null || !StatusEntry2.sameAs((StatusEntry2) s1.entries.get(key), e2)) {
                return false;
            }
        }
        return true;
    }

    public void write(@NotNull DataOutputStream out) throws IOException {
        out.writeShort(VERSION);
        // The field order must match read exactly, or stored records become unreadable.
        writePath(out, path);
        out.writeBoolean(indexState != null);
        if (indexState != null) {
            out.writeUTF(indexState.name());
        }
        out.writeBoolean(loaded);
        out.writeBoolean(recursive);
        out.writeBoolean(flags != null);
        if (flags != null) {
            flags.write(out);
        }
        out.writeInt(entries.size());
        for (Iterator it = entries.values().iterator(); it.hasNext(); ) {
            StatusEntry2 entry = (StatusEntry2) it.next();
            writePath(out, entry.getPath());
            entry.write(out);
        }
    }

    @NotNull
    public SvnPath getPath() {
        return path;
    }

    @NotNull
    public SvnPath getLocation() {
        return path;
    }

    /** The record as the cache's journal registers it: each loaded record is an entry of its own. */
    @NotNull
    public CacheEntry2 getJournalEntry() {
        return this;
    }

    @Nullable
    public IndexState getIndexState() {
        return indexState;
    }

    /** True when entries of the directory hold local changes, so the directory shows as modified. */
    public boolean isLoaded() {
        return loaded;
    }

    /** True when the last indexing covered everything below the directory. */
    public boolean isRecursive() {
        return recursive;
    }

    /** Sets the index state, whether the entries hold changes, and the directory's flags. */
    public void setState(@NotNull IndexState indexState, boolean loaded, @Nullable Flags flags) {
        this.indexState = indexState;
        this.loaded = loaded;
        this.flags = flags;
        register();
    }

    public void setIndexState(@NotNull IndexState indexState, boolean loaded, boolean recursive) {
        this.indexState = indexState;
        this.loaded = loaded;
        this.recursive = recursive;
        register();
    }

    /** Replaces the statuses of the directory's entries with the given StatusEntry2 values. */
    public void setEntries(@NotNull Collection statuses) {
        // Cleared first, so entries missing from statuses are dropped; for a repeated key the
        // later entry replaces the earlier one.
        entries.clear();
        for (Object status : statuses) {
            StatusEntry2 entry = (StatusEntry2) status;
            entries.put(entry.getPath().getCanonicalKey(), entry);
        }
        register();
    }

    /** The statuses of all entries, in the order they were stored. */
    @NotNull
    public Collection getEntries() {
        // A snapshot copy, so a later setEntries does not change what the caller holds.
        return Collections.unmodifiableCollection(new ArrayList(entries.values()));
    }

    public long getEntryCount() {
        return entries.size();
    }

    /** The status of the entry with the path, or null when the directory holds none. */
    @Nullable
    public StatusEntry2 getEntry(@NotNull SvnPath entryPath) {
        return (StatusEntry2) entries.get(entryPath.getCanonicalKey());
    }

    /** The statuses of the subdirectories. */
    @NotNull
    public List getChildren() {
        List result = new ArrayList();
        for (Iterator it = entries.values().iterator(); it.hasNext(); ) {
            StatusEntry2 entry = (StatusEntry2) it.next();
            if (entry.getNodeKind() == NodeKind3.nodeDir) {
                result.add(entry);
            }
        }
        return result;
    }

    private static void writePath(DataOutputStream out, SvnPath p) throws IOException {
        out.writeUTF(p.getPath());
        out.writeUTF(p.getCanonicalPath());
    }
}
