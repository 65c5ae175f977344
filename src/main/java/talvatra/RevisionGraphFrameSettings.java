package talvatra;

/** The stored bounds of the revision graph window. */
public final class RevisionGraphFrameSettings extends Bounds {
}
