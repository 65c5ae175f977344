package talvatra;

/** Work that is posted to the UI thread. */
public interface RunnableEx extends Runnable {
}
