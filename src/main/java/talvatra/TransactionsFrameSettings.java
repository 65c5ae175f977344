/*
 * Extends the window's settings with a file and a serialization registry that binds the name
 * "TransactionsFrame" to this class. load reads the file through that registry and falls back to
 * default settings bound to the same file when reading fails. save writes this object back to that
 * file through the same registry.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The settings of the transactions window, kept in their own file. */
public final class TransactionsFrameSettings extends TransactionSettings {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.transactions");

    private final File file;
    private final Registry registry;

    /** Never fails: a bad file is reported into the set, a missing one only logged. */
    @NotNull
    public static TransactionsFrameSettings load(@NotNull File file, @NotNull Set errors) {
        final Registry registry = createRegistry(file);
        try {
            // A file whose root object is some other type fails this cast, and the resulting
            // ClassCastException is reported like any other bad file.
            return (TransactionsFrameSettings) Serializer.read(Serializer.open(file), registry, SerializerOptions.defaults());
        } catch (ClassCastException | PersistenceException | LoadException e) {
            SvnErrorReporter.reportFileError(e, file, LOG, errors);
        } catch (FileNotFoundException e) {
            SvnErrorReporter.logMissingFile(e, file, LOG);
        }
        // Reached after any caught failure, so the caller always gets settings that a later save
        // writes to the same file.
        return new TransactionsFrameSettings(file, registry);
    }

    private TransactionsFrameSettings(@NotNull File file, @NotNull Registry registry) {
        this.file = file;
        this.registry = registry;
    }

    public void save() throws IOException {
        try {
            Serializer.write(Serializer.serialize(this, "TalvaTra Transactions Frame", registry), file);
        } catch (PersistenceException e) {
            // Wrapped so that callers only handle IOException, with the file named in the message.
            throw new IOException("Could not store " + file, e);
        }
    }

    private static Registry createRegistry(final File file) {
        final RegistryBuilder registry = new RegistryBuilder();
        // The factory captures both the file and the registry, so an instance built during reading
        // saves to the same place as one built directly.
        registry.register("TransactionsFrame", TransactionsFrameSettings.class, () -> new TransactionsFrameSettings(file, registry));
        return registry;
    }
}
