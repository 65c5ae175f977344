package talvatra;

/** How a navigator reached the node it shows: the first node shown, or a step to the next or previous one. */
enum NavigationMode {
    /**
     * INITIAL marks the first node shown, as opposed to one reached by a step.
     */
    INITIAL,
    NEXT,
    PREVIOUS
}
