package talvatra;

/** The stored options of the annotate tool, one part of the tool settings. */
public final class AnnotateSettings implements Persistable {
}
