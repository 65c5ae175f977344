package talvatra;

/** How the properties of an item of the working copy model are taken when its status is set. */
public enum PropertyMode {
    /** The properties' state follows from the status. */
    DEFAULT
}
