package talvatra;

/** Where a compare side's saved content goes, handed to the writer that saves it. */
public interface ContentSink {
}
