package talvatra;

import org.jetbrains.annotations.NotNull;

/** A command registered with the command menu: its handler, its id, the label it shows and the group it is listed in. */
final class CommandEntry {

    @NotNull
    private final FileActionHandler handler;
    @NotNull
    private final String id;
    @NotNull
    private final String label;
    @NotNull
    private final String group;

    /**
     * The constructor takes the handler first, while CommandRegistry.register takes the id first.
     * All four values are fixed once the entry is made.
     */
    CommandEntry(@NotNull FileActionHandler handler, @NotNull String id, @NotNull String label, @NotNull String group) {
        this.handler = handler;
        this.id = id;
        this.label = label;
        this.group = group;
    }

    @NotNull
    FileActionHandler getHandler() {
        return handler;
    }

    @NotNull
    String getId() {
        return id;
    }

    @NotNull
    String getLabel() {
        return label;
    }

    @NotNull
    String getGroup() {
        return group;
    }
}
