package talvatra;

/** The part of a log view built into its shell that the view's table belongs to, such as its tool bar. */
public interface ViewPart {
}
