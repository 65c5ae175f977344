/*
 * Pairs a display label with the rank MergeInfoProperty uses to sort merge-info states.
 */
package talvatra;

final class MergeInfoState
{
    private final String label;
    private final int rank;

    MergeInfoState(String label, int rank)
    {
        this.label = label;
        this.rank = rank;
    }

    public String getLabel()
    {
        return label;
    }

    public int getRank()
    {
        return rank;
    }
}
