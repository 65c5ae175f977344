package talvatra;

/** Work that can be run and, while it runs, cancelled; subclasses say where both go. */
abstract class BaseDelegate implements Runnable {

    @Override
    public abstract void run();

    /**
     * Stops the work while run is in progress; subclasses decide how.
     */
    public abstract void cancel();
}
