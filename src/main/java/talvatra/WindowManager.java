package talvatra;

/** The program's manager of its top-level windows, that the transactions window's builder registers the window with. */
public interface WindowManager {
}
