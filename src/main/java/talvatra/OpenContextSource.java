package talvatra;

/** Supplies the contents of the files being opened. */
public interface OpenContextSource {

    /**
     * The provider of the contents of the files being opened.
     */
    DiffProvider getContentProvider();
}
