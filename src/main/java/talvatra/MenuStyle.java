package talvatra;

/** How a menu definition is shown; the default is a plain pop-up menu. */
public enum MenuStyle {
    /**
     * DEFAULT is the only constant.
     */
    DEFAULT
}
