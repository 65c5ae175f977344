/*
 * Keeps the ids in the shown list, written and read under the key "shown" by writeTo and readFrom;
 * load reads the file through a registry whose "Notifications" factory builds an empty store bound
 * to the same file, and save writes the store back to that file.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The ids of the notifications the user has already been shown, kept so none is shown twice. */
public final class NotificationStore implements NotificationView, Persistable {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.notifications");

    private final File file;
    private final Registry registry;
    private final List shown = new ArrayList();

    /** Never fails: a bad file is reported into the set, a missing one only logged. */
    @NotNull
    public static NotificationStore load(@NotNull File file, @NotNull Set errors) {
        // The registry is made before reading so the fallback store below shares it, and a later
        // save uses the same registration.
        final Registry registry = createRegistry(file);
        try {
            // A file that reads as another type lands in the first catch, like a corrupt one.
            return (NotificationStore) Serializer.read(Serializer.open(file), registry, SerializerOptions.defaults());
        } catch (ClassCastException | PersistenceException | LoadException e) {
            SvnErrorReporter.reportFileError(e, file, LOG, errors);
        } catch (FileNotFoundException e) {
            SvnErrorReporter.logMissingFile(e, file, LOG);
        }
        // Reached after either failure: an empty store, so the caller still gets a usable object.
        return new NotificationStore(file, registry);
    }

    private NotificationStore(@NotNull File file, @NotNull Registry registry) {
        this.file = file;
        this.registry = registry;
    }

    public void save() throws IOException {
        try {
            Serializer.write(Serializer.serialize(this, "TalvaTra Notifications", registry), file);
        } catch (PersistenceException e) {
            // Wraps the serializer's error so callers deal only with IOException.
            throw new IOException("Could not store " + file, e);
        }
    }

    private static Registry createRegistry(final File file) {
        final RegistryBuilder registry = new RegistryBuilder();
        registry.register("Notifications", NotificationStore.class, () -> new NotificationStore(file, registry));
        return registry;
    }

    @Override
    public void writeTo(@NotNull PropertyWriter writer) throws PersistenceException {
        writer.writeStringList("shown", shown);
    }

    @Override
    public void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
        reader.readStrings("shown", shown);
    }
}
