package talvatra;

/** Told when the user changes a field of a form; an editor listener under the name the form panels use. */
public interface FormListener extends EditorListener {
}
