package talvatra;

/** The title a command's output is shown under. */
public interface OutputTitle {

    String text();
}
