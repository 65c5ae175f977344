package talvatra;

/** Is told that a value changed; origin is the object whose value it is. */
public interface ValueChangeListener {

    void notifyChanged(Object origin);
}
