package talvatra;

/** A window's entry in the program's status display, made when the window opens; disposing it takes the entry away. */
public interface StatusNode {
    /**
     * Headers pick up the change at their next one-second refresh.
     */
    void dispose();
}
