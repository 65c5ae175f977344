package talvatra;

/** Default contents of files the program writes for Subversion. */
public final class Defaults {
    /** The Subversion runtime configuration file written when there is none yet. */
    public static final String CONFIG_CONTENT =
            "### Subversion runtime configuration, written by the client.\n"
            + "### Options set in the client's preferences are applied on top of this file.\n"
            + "\n"
            + "[auth]\n"
            + "\n"
            + "[helpers]\n"
            + "\n"
            + "[tunnels]\n"
            + "\n"
            + "[miscellany]\n"
            + "# global-ignores = *.o *.lo *.la *.al .libs *.so *.so.[0-9]* *.a *.pyc *.pyo *.rej *~ #*# .#* .*.swp .DS_Store\n"
            + "# use-commit-times = yes\n"
            + "# enable-auto-props = yes\n"
            + "\n"
            + "[auto-props]\n";

    /**
     * Not instantiable. In CONFIG_CONTENT the options are commented out with '#', so Subversion
     * keeps its own defaults until the user removes the mark.
     */
    private Defaults() {
    }
}
