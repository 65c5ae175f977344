package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The user's command for opening a directory (such as a file manager), kept with the open settings. */
public final class DirectoryCommand implements Persistable {
    /**
     * Null until read; this class has no setter, so only read changes it.
     */
    @Nullable
    private String command;

    /** The command line; null when none is set. */
    @Nullable
    public String getCommand() {
        return command;
    }

    @Override
    public void write(@NotNull PropertyWriter writer) {
        writer.writeString("command", command);
    }

    @Override
    public void read(@NotNull PropertyReader2 reader) {
        command = reader.readString("command", command);
    }
}
