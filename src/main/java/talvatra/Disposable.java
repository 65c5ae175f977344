package talvatra;

/** Something that holds resources until it is disposed, such as a project window. */
public interface Disposable {
}
