package talvatra;

/** A view made over a project's items, which hands out the clients its work uses. */
public interface ProjectView extends ItemRevision {
}
