package talvatra;

/** A text of a tree row, its summary or its tooltip details, that writes itself into a text sink. */
public interface DetailWriter extends TextContent {
}
