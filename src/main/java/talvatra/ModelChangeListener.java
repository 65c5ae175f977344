package talvatra;

/** Told when a model, such as a URL chooser's or the revision graph's, changes; a model listener under the name those models use. */
public interface ModelChangeListener extends ModelListener {
}
