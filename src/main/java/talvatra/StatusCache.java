/*
 * Persists per-path FileStates in a JDBM B-tree keyed by canonical path string, with an in-memory
 * LockableCache in front of it. Each operation opens the record manager lazily; purge and
 * flushStates close it again, which commits, while getStates and browse leave it open. flushStates
 * writes modified entries and, like purge, records each affected key in the changed set, which
 * takeChanged copies out and clears. Lookups try the memory cache, then a missing mark, then the
 * tree, and may create a new entry. If the database cannot be opened, the process exits after
 * writing a corruption marker or an error file.
 */
package talvatra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import jdbm.RecordManager;
import jdbm.RecordManagerFactory;
import jdbm.btree.BTree;
import jdbm.helper.StringComparator;
import jdbm.helper.Tuple;
import jdbm.helper.TupleBrowser;

import lombok.SneakyThrows;

import org.jetbrains.annotations.Nullable;

public final class StatusCache
{
    private static final AppLogger log = AppLoggers.getLogger("statuscache.database");

    /**
     * Names the file beside the database, e.g. base /x gives /x/db.error; open deletes it and
     * writes it when the database cannot be opened.
     */
    public static File errorFile(final File base)
    {
        return new File(databaseFile(base).getAbsolutePath() + ".error");
    }

    private final File         directory;
    private final Properties   options;
    private final Journal      journal;
    private final LockableCache    cache;
    /**
     * Keys whose stored states were removed or written with new content since the last
     * takeChanged.
     */
    private final Set<PathId>  changed;

    /*
     * All methods that use these fields must be synchronized.
     */
    private RecordManager recordManager;
    private BTree         tree;

    public StatusCache(final File directory) throws IOException
    {
        this.directory = directory;

        options = new Properties();
        journal = Journal.forDirectory(directory);
        cache = new LockableCache();
        changed = new HashSet<PathId>();

        // JDBM option passed on every createRecordManager call in open.
        this.options.put("jdbm.cache.size", "10");
    }

    public Journal getJournal()
    {
        return this.journal;
    }

    /**
     * Removes the stored records under each root. Pending memory changes are flushed first, so
     * they reach the tree before removal. Keys for all roots are gathered before any is removed,
     * so the tree is not changed while a browser walks it, and each removed key is recorded in
     * changed.
     */
    @SneakyThrows
    public synchronized void purge(
        final PathCollection roots,
        final boolean fastScan
    )
    {
        this.flushStates();

        open();

        final List<PathId> rootKeys = new ArrayList();
        for (final Object root : roots)
        {
            rootKeys.add(((SvnPath) root).getCanonicalKey());
        }

        final Set<PathId> toBeRemoved = new HashSet();

        for (final PathId rk: rootKeys)
        {
            final String keyString = rk.getValue();

            log.debug("Browsing " + rk);

            // The browser starts at the first key not less than the root in string order, so keys
            // carrying the root as prefix follow one another and the loop stops at the first key
            // that does not.
            final TupleBrowser browser = tree.browse(keyString);
            final Tuple tuple = new Tuple();
            while (browser.getNext(tuple))
            {
                final PathId key = PathId.of((String)tuple.getKey());
                if (!rk.isPrefixOf(key, true))
                {
                    break;
                }

                toBeRemoved.add(key);

                log.debug("  Received " + key);

                // Without fastScan only the first key at or after the root is taken, and only if
                // it passes the prefix test.
                if (!fastScan)
                {
                    break;
                }
            }
        }

        final List<PathId> sortedKeys = new ArrayList(toBeRemoved);
        Collections.sort(sortedKeys);

        for (final PathId rk: sortedKeys)
        {
            log.debug("Removing " + rk);

            tree.remove(rk.getValue());

            changed.add(rk);
        }

        close();
   }

    /**
     * Writes every entry returned by cache.flush to the tree, in StateOrder; with nothing returned
     * it exits before opening the database.
     */
    @SneakyThrows
    public synchronized void flushStates()
    {
        List<FileStates> modified = new ArrayList<FileStates>(cache.flush());
        if (modified.isEmpty())
        {
            return;
        }

        Collections.sort(modified, new StateOrder());

        open();

        final LockableCache tempCache = new LockableCache();

        for (FileStates states : modified)
        {
            final String name = states.getPath().getCanonicalPath();

            log.debug("Storing states for " + name);

            // The old record is read before insert replaces it, so the new states can be compared
            // with what was stored.
            final byte[] oldData = (byte[])tree.find(name);

            final byte[] data = serialize(states);
            this.tree.insert(name, data, true);

            boolean different = true;

            if (oldData != null)
            {
                final DataInputStream oldIn = new DataInputStream(new ByteArrayInputStream(oldData));
                // Old data is decoded into a throwaway cache, so the comparison copy never enters
                // the live cache.
                final FileStates oldStates = FileStates.read(states.getPath().getCanonicalKey(), oldIn, tempCache);
                if (oldStates != null && FileStates.equalStates(states, oldStates))
                {
                    different = false;
                }
            }

            // A path counts as changed when it had no record, its old record decoded to null, or
            // its states differ; rewriting identical states marks nothing.
            if (different)
            {
                this.changed.add(states.getPath().getCanonicalKey());
            }
        }

        close();
    }

    /**
     * Returns the states for a path, or null when none is stored and createIfNecessary is false;
     * the tree is left open afterwards.
     */
    @SneakyThrows
    public synchronized @Nullable FileStates getStates(
        final SvnPath path,
        final boolean createIfNecessary,
        final EntryListener listener
    )
    {
        open();

        final PathId id = path.getCanonicalKey();
        // A hit in memory is returned, with the listener passed to fetch, without touching the
        // database.
        final FileStates states = (FileStates)cache.fetch(id, listener);
        if (states != null)
        {
            return states;
        }

        // A path marked missing skips the tree lookup; a failed lookup sets that mark, so later
        // calls for the same path skip the database too.
        if ( ! cache.isMissing(id))
        {
            log.debug("Loading states for " + path);

            final byte[] data = (byte[])tree.find(path.getCanonicalPath());
            if (data != null)
            {
                return loadStates(id, data, listener);
            }

            // Avoid unnecessary DB accesses.
            cache.markMissing(id);
        }
        else
        {
            log.debug("Skipping invalid states for " + path);
        }

        if (!createIfNecessary)
        {
            return null;
        }

        final FileStates newStates;
        // Created under the cache monitor, the same lock CacheEntry2 uses for its holders, and
        // stored with state NEW.
        synchronized (this.cache)
        {
            newStates = FileStates.create(path, this.cache);
            cache.put(newStates, listener);
            newStates.setState(
                IndexState.NEW, false, Flags.NONE);
        }
        return newStates;
    }

    @SneakyThrows
    public synchronized void browse(
        final String root,
        final StateVisitor visitor,
        final CacheSession session
    )
    {
        // Flushes first so the tree also holds modified entries that are still only in memory.
        flushStates();

        open();

        final TupleBrowser browser;

        log.debug( "Browsing " + root);

        browser = tree.browse(root);

        final Tuple tuple = new Tuple();
        while (browser.getNext(tuple))
        {
            final String key = (String)tuple.getKey();
            log.debug("  Received " + key);

            // The browser never yields a key before root; since keys sort as strings, those
            // starting with root are contiguous and the first other key ends the walk.
            Checks.check(Comparisons.compare((Comparable)root, (Comparable)key) <= 0);
            if (!key.startsWith(root))
            {
                break;
            }
            // Passing the session as listener lets it retain each visited entry.
            visitor.visit(loadStates(PathId.of(key), (byte[])tuple.getValue(), session));
        }
    }

    public synchronized CacheSession newSession()
    {
        return new CacheSession(this);
    }

    public synchronized Set<PathId> takeChanged(boolean keepChanges)
    {
        // Flushes when keepChanges is set or at least 200 entries are modified; e.g. with 150
        // modified and keepChanges false, unflushed changes are not in the returned set.
        if (keepChanges || cache.getModifiedCount() >= 200)
        {
            flushStates();
        }
        // Returns a copy and clears the set, so each recorded key is handed out once.
        final Set<PathId> back = new HashSet<PathId>(changed);
        changed.clear();
        return back;
    }

    public synchronized void deleteDatabase() throws IOException
    {
        // Closing commits and drops the record manager before its files are deleted; open then
        // creates an empty tree.
        close();

        deleteFiles(databaseFile(directory));

        open();
    }

    @SneakyThrows
    private FileStates loadStates(
        final PathId path,
        final byte[] data,
        final EntryListener listener
    )
    {
        // Checks the memory cache again under its monitor, so a path already loaded reuses its
        // entry instead of decoding the bytes a second time; a newly read entry must register with
        // the journal.
        synchronized (this.cache)
        {
            FileStates states = (FileStates)cache.fetch(path, listener);
            if (states == null)
            {
                final DataInputStream in =
                    new DataInputStream(new ByteArrayInputStream(data));
                states = FileStates.read(path, in, this.cache);
                cache.put(states, listener);
                Checks.check(journal.register(states.getJournalEntry()));
            }
            return states;
        }
    }

    @SneakyThrows
    private void close()
    {
        // The journal is flushed even when the database is not open; recordManager and tree are
        // null together.
        journal.flush();

        if (recordManager == null)
        {
            Checks.check(tree == null);
            return;
        }
        recordManager.commit();
        recordManager.close();
        recordManager = null;
        tree = null;
    }

    @SneakyThrows
    private void open()
    {
        // Returns at once when already open, so callers may call it before every use.
        if (recordManager != null)
        {
            return;
        }

        //noinspection ConstantConditions
        if (!directory.isDirectory())
        {
            log.info("Creating database directory.");
            if (!directory.mkdirs())
            {
                throw new IOException("Could not create directory " + directory);
            }
        }

        final File file = databaseFile(directory);

        final File wasCorruptFile
            = new File(file.getParentFile(), file.getName() + ".corrupt");

        // A marker left by an earlier failed open causes the database files to be deleted; the
        // marker's name starts with the database name, so it is deleted too.
        if (wasCorruptFile.isFile())
        {
            log.error("Found database files corrupt, going to delete them now.");

            deleteFiles(file);
        }

        final File errorFile = errorFile(directory);
        //noinspection ResultOfMethodCallIgnored
        errorFile.delete();

        boolean asciiOpenError = false;
        // Up to ten tries, half a second apart; asciiOpenError reflects only the most recent
        // failure's message.
        for (int i = 0; i < 10; i++)
        {
            try
            {
                recordManager = RecordManagerFactory.createRecordManager(
                    file.getAbsolutePath(), this.options);
                break;
            }
            catch (final IOException e)
            {
                log.error(e.getMessage(), e);

                //noinspection HardCodedStringLiteral
                asciiOpenError = e.getMessage().contains("invalid stream header: 00000000");
                Sleeper.sleep(0.5);
            }
        }

        // When every try failed, either a marker is created so the next open deletes the files, or
        // an error file with the journal text is written; both ways end the process.
        if (recordManager == null)
        {
            // If there is an exception opening the StatusCache DB files,
            // they seem to be corrupt. Stop here, because we cannot
            // function properly anyway.
            if (asciiOpenError | Constants.getBoolean(
                "statuscache.repairCorruptDB", false))
            {
                //noinspection ResultOfMethodCallIgnored
                wasCorruptFile.createNewFile();
            }
            else
            {
                try
                {
                    final PrintWriter writer = new PrintWriter(new FileWriter(errorFile));
                    try
                    {
                        writer.println(journal.toString());
                        writer.println("The status cache database files have been corrupted.");
                        //noinspection HardCodedStringLiteral
                        writer.println("This indicates a program error. Please contact support@vendor.example.");
                    }
                    finally
                    {
                        writer.close();
                    }
                }
                catch (final IOException e)
                {
                    log.error(e.getMessage());
                }
            }
            log.info("The status cache is shutdown now.");
            System.exit(-1);
        }

        // A named-object id of 0 means no tree is stored yet; a new one is created with string
        // ordering and registered under the name, so later opens load it.
        final long recid = recordManager.getNamedObject("btree");
        if (recid != 0)
        {
            log.debug("Loading tree.");
            tree = BTree.load(recordManager, recid);
        }
        else
        {
            log.info("Creating tree.");
            tree = BTree.createInstance(recordManager, new StringComparator());
            recordManager.setNamedObject("btree", tree.getRecid());
        }
    }

    /**
     * Its name db is also the prefix deleteFiles matches.
     */
    private static File databaseFile(final File base)
    {
        return new File(base, "db");
    }

    /**
     * Closing the data stream flushes it into the byte array before toByteArray is read.
     */
    @SneakyThrows
    private static byte[] serialize(final FileStates states)
    {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        //noinspection IOResourceOpenedButNotSafelyClosed
        final DataOutputStream out = new DataOutputStream(bytes);

        try
        {
            states.write(out);
        }
        finally
        {
            out.close();
        }

        return bytes.toByteArray();
    }

    /**
     * Deletes every file in base's parent whose name begins with base's name, e.g. db, db.error
     * and db.corrupt for base db.
     */
    private static void deleteFiles(final File base) throws IOException
    {
        final List<File> files = FileCopier.listFiles(base.getParentFile());
        for (final File file : files)
        {
            if (!file.getName().startsWith(base.getName()))
            {
                continue;
            }

            int attempts = 0;
            while (!file.delete())
            {
                // The counter is tested after each failed delete, so the eleventh failure throws.
                if (attempts++ == 10)
                {
                    throw new IOException("Could not delete file " + file);
                }

                log.warn("Could not delete " + file.getAbsolutePath() + " on " + attempts + "th attempt.");

                Sleeper.sleep(0.1);
            }
        }
    }
}
