package talvatra;

/** Whether a graph entry was changed after it was made, which its background colour tells. */
public interface ModificationState {

    /**
     * True when the entry changed after it was made; its background shows it.
     */
    boolean isModified();
}
