package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The settings of the project window: its file table view, connections, credentials, changes and output views, and the close confirmation. */
public final class SettingsData implements Persistable {
    /**
     * Same logger name as Settings, so problems with either file are logged under one name.
     */
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.settings");

    /** How many connections the project's commands may hold open at once. */
    public static final class Connection {
        /**
         * Used when the file has no value. readFrom raises anything below 1 to 1.
         */
        private int limit = 4;

        public int getLimit() {
            return limit;
        }
    }

    /** The options of the changes view. */
    public static final class Changes {
        @NotNull
        private ViewSettings options = new ViewSettings();

        @NotNull
        public ViewSettings getOptions() {
            return options;
        }
    }

    /** The options of the command output view. */
    public static final class Output {
        /** Whether the output of earlier commands is cleared when a command starts; only stored here. */
        private boolean clearOnCommand = true;
    }

    /** Whether closing a window with an open project asks first. */
    public static final class Confirm {
        /**
         * True, so a file without the key still asks before closing.
         */
        private boolean confirmClose = true;

        public boolean isConfirmClose() {
            return confirmClose;
        }
    }

    @NotNull
    private ViewSettings root = new ViewSettings();
    @NotNull
    private AuthCredentials authSettings = AuthCredentials.create();
    /**
     * Never replaced: readFrom changes their fields in place, so objects handed out by the getters
     * stay current after a read.
     */
    private final Connection connection = new Connection();
    private final Changes changes = new Changes();
    private final Output output = new Output();
    private final Confirm confirm = new Confirm();
    @NotNull
    private final File file;
    @NotNull
    private final Registry registry;

    /** Never fails: a bad file is reported into the set, a missing one only logged; either way settings bound to the file are returned. */
    @NotNull
    public static SettingsData load(@NotNull File file, @NotNull Set errors) {
        final Registry registry = createRegistry(file);
        try {
            // The registry's ProjectWindow factory makes the instance that read fills, so a loaded
            // object is bound to file. A root of another registered type fails the cast and is
            // reported like a bad file.
            return (SettingsData) Serializer.read(Serializer.open(file), registry, SerializerOptions.defaults());
        } catch (ClassCastException | PersistenceException | LoadException e) {
            SvnErrorReporter.reportFileError(e, file, LOG, errors);
        } catch (FileNotFoundException e) {
            SvnErrorReporter.logMissingFile(e, file, LOG);
        }
        // Reached only after a failure. The fresh object still saves to the same file, so the next
        // save replaces what could not be read.
        return new SettingsData(file, registry);
    }

    private SettingsData(@NotNull File file, @NotNull Registry registry) {
        this.file = file;
        this.registry = registry;
    }

    public void save() throws IOException {
        try {
            // PersistenceException is wrapped so callers handle only IOException.
            Serializer.write(Serializer.serialize(this, "TalvaTra Project Window", registry), file);
        } catch (PersistenceException e) {
            throw new IOException("Could not store " + file, e);
        }
    }

    private static Registry createRegistry(final File file) {
        final RegistryBuilder registry = new RegistryBuilder();
        // The factory captures this builder, so the object read back saves with the same registry.
        registry.register("ProjectWindow", SettingsData.class, () -> new SettingsData(file, registry));
        registry.register("ViewSettings", ViewSettings.class, ViewSettings::new);
        registry.register("AuthCredentials", AuthCredentials.class, AuthCredentials::create);
        return registry;
    }

    /** The view options of the directory tree and file table. */
    @NotNull
    public ViewSettings getRoot() {
        return root;
    }

    @NotNull
    public Connection getConnectionSettings() {
        return connection;
    }

    /** The credentials the project's commands start with. */
    @NotNull
    public AuthCredentials getAuthSettings() {
        return authSettings;
    }

    @NotNull
    public Changes getChangesSettings() {
        return changes;
    }

    @NotNull
    public Output getOutputSettings() {
        return output;
    }

    @NotNull
    public Confirm getConfirmSettings() {
        return confirm;
    }

    @Override
    public void writeTo(@NotNull PropertyWriter writer) throws PersistenceException {
        // The key is fileTable, not the field name. Each key must match the one readFrom asks for.
        writer.writeObject("fileTable", root);
        writer.writeObject("authentication", authSettings);
        writer.writeObject("changes", changes.options);
        // Written as it is. On reading, a stored 0 or -3 becomes 1, while 4 stays 4.
        writer.writeInt("connectionLimit", connection.limit);
        writer.writeBoolean("clearOutputOnCommand", output.clearOnCommand);
        writer.writeBoolean("confirmClose", confirm.confirmClose);
    }

    @Override
    public void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
        // Absent keys keep the current values, so the field initializers act as defaults.
        root = (ViewSettings) reader.readObject("fileTable", root);
        authSettings = (AuthCredentials) reader.readObject("authentication", authSettings);
        changes.options = (ViewSettings) reader.readObject("changes", changes.options);
        // At least one connection, so commands can always run.
        connection.limit = Math.max(1, reader.readInt("connectionLimit", connection.limit));
        output.clearOnCommand = reader.readBoolean("clearOutputOnCommand", output.clearOnCommand);
        confirm.confirmClose = reader.readBoolean("confirmClose", confirm.confirmClose);
    }
}
