package talvatra;

/** One side of a compare that is a working-copy item: its content to read and the encoding it is written in. */
public interface RepositoryKey extends ContentTarget, Source {
}
