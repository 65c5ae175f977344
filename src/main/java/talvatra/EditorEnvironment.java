package talvatra;

/** What the text editors of the merge windows share with the program, such as the clipboard. */
public interface EditorEnvironment {
}
