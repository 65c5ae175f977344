package talvatra;

/** Told, with the panel as source, when the revisions panel has rebuilt its tree, so that what shows it can repaint. */
public interface RepaintListener extends ModelListener {
}
