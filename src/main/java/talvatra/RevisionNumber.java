package talvatra;

/** A concrete revision number, as a revision choice resolves to. */
public final class RevisionNumber {

    private final long number;

    private RevisionNumber(long number) {
        this.number = number;
    }

    public static RevisionNumber of(long number) {
        return new RevisionNumber(number);
    }

    public long getNumber() {
        return number;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RevisionNumber && ((RevisionNumber) o).number == number;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(number);
    }

    @Override
    public String toString() {
        return String.valueOf(number);
    }
}
