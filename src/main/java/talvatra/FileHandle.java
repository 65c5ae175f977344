package talvatra;

/** A file kept for a while, such as a temporary copy, whose content is read through streams. */
public interface FileHandle extends ContentTarget {
}
