package talvatra;

/** Something whose state others follow, such as the selection and status of a project window. */
public interface Observable {
}
