package talvatra;

/** The gaps a dialog layout leaves: the outer gap at its edges and the inner gap between its parts. */
public final class LayoutSpacing {
    public final int outerGap;
    public final int innerGap;

    /**
     * Both gaps are kept as given, with no check for negative values.
     */
    public LayoutSpacing(int outerGap, int innerGap) {
        this.outerGap = outerGap;
        this.innerGap = innerGap;
    }
}
