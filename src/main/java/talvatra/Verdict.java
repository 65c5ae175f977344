package talvatra;

/** How similar one side of a comparison is to the other: good, bad, or as good as its counterpart when it is short. */
public enum Verdict {
    good,
    /**
     * Takes its meaning from the other side of the comparison.
     */
    depends_on_counterpart,
    bad
}
