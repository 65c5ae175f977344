package talvatra;

/** The stored options of the working copy tool, one part of the tool settings. */
public final class WorkingCopySettings implements Persistable {
}
