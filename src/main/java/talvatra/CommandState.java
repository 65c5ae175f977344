package talvatra;

/** How a command shows for the current selection: hidden, shown but disabled, or enabled. */
public enum CommandState {
    HIDDEN,
    DISABLED,
    ENABLED
}
