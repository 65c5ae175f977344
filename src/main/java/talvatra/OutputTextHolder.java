package talvatra;

/** The display of a running command's transfer progress in its window. */
public interface OutputTextHolder {

    /** Shows that done of total units are transferred. */
    void updateTransfer(long done, long total);

    /** Clears the display once no command runs. */
    void reset();
}
