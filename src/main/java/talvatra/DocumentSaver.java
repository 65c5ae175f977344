package talvatra;

/** Writes an edited compare side back to where it came from; a side without one is read-only. */
public interface DocumentSaver {
}
