package talvatra;

/** The options a settings view is created with, such as the defaults view of a project. */
public interface ViewOptions {
}
