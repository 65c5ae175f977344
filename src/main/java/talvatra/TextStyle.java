package talvatra;

/** A style that text of a cell, an output line or an editor is shown in; the program's styles are the MessageType values. */
public interface TextStyle {
}
