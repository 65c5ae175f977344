package talvatra;

import org.jetbrains.annotations.NotNull;

/** The settings of the project window: its file table view, connections, credentials, changes and output views, and the close confirmation. */
public final class SettingsData implements Persistable {

    /** How many connections the project's commands may hold open at once. */
    public static final class Connection {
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
        private boolean clearOnCommand = true;

        /** Whether the output of earlier commands is cleared when a command starts. */
        public boolean isClearOnCommand() {
            return clearOnCommand;
        }
    }

    /** Whether closing a window with an open project asks first. */
    public static final class Confirm {
        private boolean confirmClose = true;

        public boolean isConfirmClose() {
            return confirmClose;
        }
    }

    @NotNull
    private ViewSettings root = new ViewSettings();
    @NotNull
    private AuthCredentials authSettings = AuthCredentials.create();
    private final Connection connection = new Connection();
    private final Changes changes = new Changes();
    private final Output output = new Output();
    private final Confirm confirm = new Confirm();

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
        writer.writeObject("fileTable", root);
        writer.writeObject("authentication", authSettings);
        writer.writeObject("changes", changes.options);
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
