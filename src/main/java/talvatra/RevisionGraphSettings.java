package talvatra;

/** The stored options of the revision graph tool, one part of the tool settings. */
public final class RevisionGraphSettings implements Persistable {
}
