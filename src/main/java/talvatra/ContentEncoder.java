package talvatra;

/** The encoding of the text of an editor or compare side, by which it is written back to its file. */
public interface ContentEncoder extends Encoding {
}
