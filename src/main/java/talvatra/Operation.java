package talvatra;

import org.jetbrains.annotations.NotNull;

/** One run of commands in the output panel, known by the title its output is shown under. */
public final class Operation implements OutputTitle {

    @NotNull
    private final String title;

    /**
     * The constructor is private, so instances come only from of().
     */
    private Operation(@NotNull String title) {
        this.title = title;
    }

    /** An operation titled with the (translated) text. */
    @NotNull
    public static Operation of(@NotNull String title) {
        return new Operation(title);
    }

    @NotNull
    public String getTitle() {
        return title;
    }

    @Override
    @NotNull
    public String text() {
        // text() and toString() return the title as well, so the operation reads the same wherever
        // it is shown.
        return title;
    }

    @Override
    public String toString() {
        return title;
    }
}
