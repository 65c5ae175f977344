package talvatra;

import org.jetbrains.annotations.NotNull;

/** Makes the operations that commands run as in the output panel, titled with their translated labels. */
public final class CommandLabels {

    private CommandLabels() {
    }

    /** The operation titled with the label, translated. */
    @NotNull
    public static Operation create(@NotNull String label) {
        // The label is looked up in the message catalog before it becomes the operation's title.
        return Operation.of(MessageCatalog.get(label));
    }
}
