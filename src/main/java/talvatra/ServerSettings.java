/*
 * Keeps one server address in an XML settings file, read and written through Serializer. load
 * first builds a registry whose "Server" factory makes instances bound to the same file and
 * registry, so a loaded instance saves back where it came from; when reading fails, a fresh
 * instance stands in with no address set.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The address of the server the program asks for updates and sends feedback to; none stored means the built-in address. */
public final class ServerSettings implements Persistable {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.settings");

    private final File file;
    private final Registry registry;

    private String serverUrl;

    /** Never fails: a bad file is reported into the set, a missing one only logged. */
    @NotNull
    public static ServerSettings load(@NotNull File file, @NotNull Set errors) {
        final Registry registry = createRegistry(file);
        try {
            return (ServerSettings) Serializer.read(Serializer.open(file), registry, SerializerOptions.defaults());
        } catch (ClassCastException | PersistenceException | LoadException e) {
            SvnErrorReporter.reportFileError(e, file, LOG, errors);
        } catch (FileNotFoundException e) {
            SvnErrorReporter.logMissingFile(e, file, LOG);
        }
        // Reached only after a caught failure, so serverUrl stays null here.
        return new ServerSettings(file, registry);
    }

    private ServerSettings(@NotNull File file, @NotNull Registry registry) {
        this.file = file;
        this.registry = registry;
    }

    public void save() throws IOException {
        try {
            Serializer.write(Serializer.serialize(this, "TalvaTra Server", registry), file);
        } catch (PersistenceException e) {
            throw new IOException("Could not store " + file, e);
        }
    }

    private static Registry createRegistry(final File file) {
        final RegistryBuilder registry = new RegistryBuilder();
        // The factory captures file and registry, which is why the private constructor needs both.
        registry.register("Server", ServerSettings.class, () -> new ServerSettings(file, registry));
        return registry;
    }

    @Override
    public void writeTo(@NotNull PropertyWriter writer) {
        writer.writeString("serverUrl", serverUrl);
    }

    @Override
    public void readFrom(@NotNull PropertyReader2 reader) {
        // The current value is passed as the default, so reading leaves serverUrl as it was when
        // the reader supplies none.
        serverUrl = reader.readString("serverUrl", serverUrl);
    }
}
