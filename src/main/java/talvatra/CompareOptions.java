package talvatra;

/** The compare services of a window together with whether comparing is offered there at all. */
public interface CompareOptions extends CompareContext {

    /** False where comparing is turned off, so no compare action is offered. */
    boolean isEnabled();
}
