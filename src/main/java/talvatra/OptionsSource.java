package talvatra;

/** Supplies the stored options that a merge command is run with. */
public interface OptionsSource {
}
