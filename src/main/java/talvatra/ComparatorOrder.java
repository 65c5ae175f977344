package talvatra;

/** The rank of a status text: of the texts set on a status label, the one of the highest rank is shown. */
public class ComparatorOrder implements Comparable {
    private final int rank;

    public ComparatorOrder(int rank) {
        this.rank = rank;
    }

    @Override
    public int compareTo(Object other) {
        // An argument that is not a ComparatorOrder throws ClassCastException.
        return Integer.compare(rank, ((ComparatorOrder) other).rank);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ComparatorOrder && ((ComparatorOrder) other).rank == rank;
    }

    @Override
    public int hashCode() {
        // Equal ranks give equal hashes, as equals requires.
        return rank;
    }
}
