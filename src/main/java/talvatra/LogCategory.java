package talvatra;

import org.jetbrains.annotations.NotNull;

/** The logger of one area of the program, under which its errors are reported and logged. */
public final class LogCategory extends Logger {
    @NotNull
    private final String name;

    LogCategory(@NotNull String name) {
        // Wraps the java.util.logging logger of the same name, so that logger's configuration
        // applies here.
        super(java.util.logging.Logger.getLogger(name));
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
