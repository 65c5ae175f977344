/*
 * Holds the transaction window's settings, namely locations, display settings and seen revisions,
 * and loads them from and saves them to one file through a registry-driven serializer. load builds
 * a registry for the file, deserializes the store if the file exists, and falls back to an empty
 * store on any read error. Getters create missing parts on first use, and writeState and readState
 * move the three parts to and from the document. A separate tracker of revisions marked known
 * exists only in memory.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class TransactionStore implements Persistable
{
    private static final Logger LOG;
    private final File storageFile;
    private final Registry persistence;
    private TransactionLocations locations;
    private TransactionDisplaySettings displaySettings;
    private TransactionSeenRevisions seenRevisions;
    /** The revisions marked as known in this run, which the tray notice follows; not stored. */
    private final RevisionSeenTracker knownRevisions = new RevisionSeenTracker();

    public static TransactionStore load(@NotNull final File file, @NotNull final Set set) {
        if (file == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (set == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        final Registry registry = createPersistence(file);
        if (FileChecker.isExistingFile(file, true)) {
            try {
                return (TransactionStore)Serializer.deserialize(Serializer.readDocument(file), registry, SerializerOptions.defaults());
            }
            catch (PersistenceException | IOException | LoadException e) {
                // Read errors are reported, with the set passed through, and then fall through to
                // an empty store instead of propagating.
                SvnErrorReporter.reportFileError(e, file, TransactionStore.LOG, set);
            }
        }
        // a missing or unreadable file yields empty settings
        return new TransactionStore(file, registry);
    }

    private TransactionStore(@NotNull final File storageFile, @NotNull final Registry persistence) {
        if (storageFile == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (persistence == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        // Only seenRevisions is created up front; locations and display settings stay null until a
        // getter or readState sets them.
        this.seenRevisions = new TransactionSeenRevisions();
        this.storageFile = storageFile;
        this.persistence = persistence;
    }

    public TransactionDisplaySettings getDisplaySettings() {
        if (this.displaySettings == null) {
            this.displaySettings = new TransactionDisplaySettings();
        }
        return this.displaySettings;
    }

    public TransactionLocations getLocations() {
        if (this.locations == null) {
            this.locations = new TransactionLocations();
        }
        return this.locations;
    }

    public TransactionSeenRevisions getSeenRevisions() {
        if (this.seenRevisions == null) {
            this.seenRevisions = new TransactionSeenRevisions();
        }
        return this.seenRevisions;
    }

    @NotNull
    public RevisionSeenTracker getKnownRevisions() {
        return this.knownRevisions;
    }

    /** The watched locations, over the stored list: changes to them are saved with the store. */
    @NotNull
    public WatchedLocations getWatchedLocations() {
        // A new wrapper on each call, over the ranges of the lazily created locations.
        return new WatchedLocations(this.getLocations().getRanges());
    }

    /** Where the window's chosen layout is kept. */
    @NotNull
    public ChangeSetStore getCatalog() {
        // The display settings object itself is returned, so the catalog and the display settings
        // are one instance.
        return this.getDisplaySettings();
    }

    public Registry getPersistence() {
        return this.persistence;
    }

    /**
     * A PersistenceException during serialization goes to Preconditions.fail, while an IOException
     * from writing reaches the caller.
     */
    public void save() throws IOException {
        try {
            Serializer.writeDocument(Serializer.serialize(this, "Transactions", this.persistence), this.storageFile);
        }
        catch (PersistenceException dl1) {
            Preconditions.fail(dl1);
        }
    }

    private static Registry createPersistence(final File file) {
        final RegistryBuilder registryBuilder = new RegistryBuilder();
        TransactionLocations.register(registryBuilder);
        TransactionDisplaySettings.register(registryBuilder);
        // The store's factory binds the same file and registry, so a deserialized store saves back
        // to the file it came from.
        registryBuilder.register("TransactionPreferences", TransactionStore.class, () -> new TransactionStore(file, registryBuilder));
        registryBuilder.register("SuTransactionFrameSeenRevisions", TransactionSeenRevisions.class, () -> new TransactionSeenRevisions());
        return registryBuilder;
    }

    @Override
    public void writeState(@NotNull final PropertyWriter propertyWriter) throws PersistenceException {
        if (propertyWriter == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // Fields are written directly rather than through the getters, so parts never accessed may
        // be written as null.
        propertyWriter.writeObject("locations", this.locations);
        propertyWriter.writeObject("displaySettings", this.displaySettings);
        propertyWriter.writeObject("seenRevisions", this.seenRevisions);
    }

    @Override
    public void readState(@NotNull final PropertyReader2 propertyReader2) throws PersistenceException {
        if (propertyReader2 == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // Each part's current value is passed as the read default.
        this.locations = (TransactionLocations)propertyReader2.readObject("locations", this.locations);
        this.displaySettings = (TransactionDisplaySettings)propertyReader2.readObject("displaySettings", this.displaySettings);
        this.seenRevisions = (TransactionSeenRevisions)propertyReader2.readObject("seenRevisions", this.seenRevisions);
    }

    static {
        LOG = LoggerFactory.getLogger("talvatra.transactions");
    }
}
