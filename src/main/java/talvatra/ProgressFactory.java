package talvatra;

/** Makes the progress displays of the repository views' background work. */
public interface ProgressFactory {
}
