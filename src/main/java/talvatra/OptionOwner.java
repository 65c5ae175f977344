package talvatra;

import org.jetbrains.annotations.NotNull;

/** The owner of an on/off option of a dialog: the commands it runs, by id, when the option is on. */
public final class OptionOwner {
    @NotNull
    final Commands commands;

    public OptionOwner(@NotNull Commands commands) {
        this.commands = commands;
    }

    /** Runs the owner's commands by their id (see {@link CommandIds}). */
    public interface Commands {
        void execute(@NotNull String commandId);
    }
}
