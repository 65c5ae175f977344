package talvatra;

/** A selection of whole lines, from the start line to the end line (both included). */
public final class LineRange implements Dy {
    private final int start;
    private final int end;

    public LineRange(int start, int end) {
        this.start = Math.min(start, end);
        this.end = Math.max(start, end);
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
