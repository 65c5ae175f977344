package talvatra;

/** The context in which the differences between two revisions of a selection are computed and shown. */
public interface DiffFilter extends CompareContext {
}
