/*
 * Loads and saves a list of bug-tracker logins as one serialized file. A registry maps the
 * "BugTracker" and "Login" element names to factories, so reading can create a settings object and
 * its SavedCredentials entries. The registry's login factory gets the password store. load reads
 * through that registry and, on any failure, falls back to an empty object. writeTo and readFrom
 * carry only the "logins" list, and save writes the whole object back to the same file.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The logins to bug-tracker servers, one saved credential per server realm; their passwords are kept in the password store and the file holds only references to them. */
public final class BugTrackerSettings implements Persistable {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.bugtracker");

    private final File file;
    private final Registry registry;
    private final List logins = new ArrayList();

    /** Never fails: a bad file is reported into the set, a missing one only logged. */
    @NotNull
    public static BugTrackerSettings load(@NotNull File file, @NotNull PasswordStore passwords, @NotNull Set errors) {
        // The registry is built before reading so that objects created from the file and the
        // fallback object share it for later saves.
        final Registry registry = createRegistry(file, passwords);
        try {
            // A file whose root is not a BugTrackerSettings fails the cast and is reported like a
            // damaged file.
            return (BugTrackerSettings) Serializer.read(Serializer.open(file), registry, SerializerOptions.defaults());
        } catch (ClassCastException | PersistenceException | LoadException e) {
            SvnErrorReporter.reportFileError(e, file, LOG, errors);
        } catch (FileNotFoundException e) {
            SvnErrorReporter.logMissingFile(e, file, LOG);
        }
        // Reached after either failure, so the caller still gets an object with no logins, bound
        // to the same file, that a later save overwrites.
        return new BugTrackerSettings(file, registry);
    }

    private BugTrackerSettings(@NotNull File file, @NotNull Registry registry) {
        this.file = file;
        this.registry = registry;
    }

    public void save() throws IOException {
        try {
            Serializer.write(Serializer.serialize(this, "TalvaTra Bug-Tracker", registry), file);
        } catch (PersistenceException e) {
            // Serializer failures reach callers as IOException, which is the only checked
            // exception save declares.
            throw new IOException("Could not store " + file, e);
        }
    }

    private static Registry createRegistry(final File file, final PasswordStore passwords) {
        final RegistryBuilder registry = new RegistryBuilder();
        // The factory captures this builder itself, so a settings object created while reading
        // keeps the registry it was read with.
        registry.register("BugTracker", BugTrackerSettings.class, () -> new BugTrackerSettings(file, registry));
        registry.register("Login", SavedCredentials.class, () -> new SavedCredentials(passwords));
        return registry;
    }

    @Override
    public void writeTo(@NotNull PropertyWriter writer) throws PersistenceException {
        writer.writeList("logins", logins);
    }

    @Override
    public void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
        reader.readList("logins", logins);
    }
}
