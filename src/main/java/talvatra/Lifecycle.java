package talvatra;

/** Something that is opened and closed again, such as a project window; actions consult it. */
public interface Lifecycle {
}
