package talvatra;

/** A selection in an annotated text, such as a range of lines. */
public interface Dy {
}
