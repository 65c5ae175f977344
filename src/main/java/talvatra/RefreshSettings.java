package talvatra;

/** The stored options of the refresh tool, one part of the tool settings. */
public final class RefreshSettings implements Persistable {
}
