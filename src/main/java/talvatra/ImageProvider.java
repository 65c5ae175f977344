package talvatra;

/** The images of the merge windows, for their toolbars and change markers. */
public interface ImageProvider {
}
