package talvatra;

/** The filter of the repository locations that the URL choosers of a repository offer. */
public interface ChangeFilter {
}
