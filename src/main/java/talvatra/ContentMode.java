package talvatra;

/** How the content of one side of a compare is taken before it is compared; NONE takes it as it is. */
enum ContentMode {
    /**
     * The only mode, so every side is compared as it is.
     */
    NONE
}
