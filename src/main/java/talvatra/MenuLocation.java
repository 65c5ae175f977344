package talvatra;

/** A place in a window's menu bar where another window puts its own menu entries. */
public interface MenuLocation {
}
