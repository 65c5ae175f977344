package talvatra;

import org.jetbrains.annotations.NotNull;

/** How the delete dialog removes the selected items: scheduled for deletion, moved to the trash, or deleted from disk. */
public enum DeleteMode {
    /**
     * Each label is read once, when the enum loads; toString returns it, so choice widgets can
     * show the constants directly.
     */
    OPTION_A(DeleteMessages.getDeleteText()),
    OPTION_B(DeleteMessages.getTrashName()),
    OPTION_C(DeleteMessages.getPhysicalDeleteName());

    @NotNull
    private final String label;

    DeleteMode(@NotNull String label) {
        this.label = label;
    }

    /** The label of the mode's radio button. */
    @Override
    public String toString() {
        return label;
    }
}
