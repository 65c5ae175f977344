package talvatra;

/** Makes a new blank object of a registered type, which the reader then fills. */
public interface SimpleFactory {

    /**
     * Each call yields a blank object for the reader to fill.
     */
    Object create();
}
