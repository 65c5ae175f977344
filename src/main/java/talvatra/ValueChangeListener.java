package talvatra;

/** Is told that a value changed, with the object whose value it is as the source; a value listener under another name. */
public interface ValueChangeListener extends ValueListener {
}
