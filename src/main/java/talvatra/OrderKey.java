package talvatra;

/** The rank under which a progress holder sets its status text. */
public final class OrderKey extends ComparatorOrder {
    /**
     * The rank is passed unchanged to ComparatorOrder.
     */
    public OrderKey(int rank) {
        super(rank);
    }
}
