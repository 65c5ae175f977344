package talvatra;

/** The kind of a window whose layouts are saved: windows of one kind share their stored layouts. */
public final class FrameType {
}
