package talvatra;

/** How a merge touched one side of an item (text or properties): changed, unchanged, or not present; compared by identity, ordered for sorting. */
public final class MergeKind
{
    /**
     * The constructor is private, so these three are the only instances and == can compare them.
     */
    public static final MergeKind CHANGED = new MergeKind("changed", "Changed", 0);
    public static final MergeKind UNCHANGED = new MergeKind("unchanged", "Unchanged", 1);
    public static final MergeKind NONE = new MergeKind("none", "None", 2);

    private final String id;
    private final String displayName;
    private final int order;

    /**
     * Null kinds always sort after non-null ones, in either direction, because the direction is
     * applied only to the order comparison.
     */
    public static int compare(MergeKind kind1, MergeKind kind2, boolean ascending)
    {
        if (kind1 == null)
        {
            return kind2 != null ? 1 : 0;
        }
        if (kind2 == null)
        {
            return -1;
        }
        // NONE (2) against CHANGED (0) gives a nominal 1, which is negated to -1 before the
        // direction is applied.
        int nominalOrder = Comparisons.compare(kind1.order, kind2.order);

        // inverted so that higher orders come first
        return Comparisons.applyDirection(nominalOrder * -1, ascending);
    }

    private MergeKind(String id, String displayName, int order)
    {
        this.id = id;
        this.displayName = displayName;
        this.order = order;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    @Override
    public String toString()
    {
        return id;
    }
}
