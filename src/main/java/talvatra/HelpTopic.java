package talvatra;

/** A topic of the program's help that a window can open for the user. */
public interface HelpTopic {
}
