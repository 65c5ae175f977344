package talvatra;

/** A compiled search pattern, as typed into a search field. */
public interface Pattern extends TextMatcher {
}
