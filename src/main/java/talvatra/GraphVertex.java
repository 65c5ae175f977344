package talvatra;

/** A vertex of a revision graph as its layout and drawing see it; the style source tells its edges and decoration. */
public interface GraphVertex {
}
