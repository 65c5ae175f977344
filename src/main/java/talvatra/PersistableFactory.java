package talvatra;

/** Makes the empty instance of a stored setting that its stored values are then read into. */
public interface PersistableFactory extends SimpleFactory {

    /**
     * Narrows the return type, so callers get a Persistable without a cast.
     */
    @Override
    Persistable create();
}
