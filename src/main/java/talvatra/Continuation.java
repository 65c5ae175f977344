package talvatra;

/** What runs once a step that may wait for the user, such as storing a password, is done. */
public interface Continuation {

    void run();
}
