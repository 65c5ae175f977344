package talvatra;

/** One side of a content diff: a content that can be read as bytes. */
public interface DiffSource extends ContentTarget {
}
