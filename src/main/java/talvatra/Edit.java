package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A changed part of one line of a compared text: the columns [start, end), empty for a mere position, and whether it holds a significant change. The edits of the other side that it corresponds to are its counterparts. */
public final class Edit {

    private final int start;
    private final int end;
    private final boolean significant;
    private final EditBuilder owner;

    Edit(int start, int end, boolean significant, @NotNull EditBuilder owner) {
        this.start = start;
        this.end = end;
        this.significant = significant;
        this.owner = owner;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public boolean isSignificant() {
        return significant;
    }

    /** The edits of the other side that belong to the same change. */
    @NotNull
    public List<Edit> getCounterparts() {
        // Read through the owner on each call, so counterparts linked after this edit was made are
        // included.
        return owner.getCounterpartEdits();
    }

    @Override
    public String toString() {
        // A significant edit of columns 3 to 7 prints "[3, 7)*", an insignificant one "[3, 7)".
        return "[" + start + ", " + end + (significant ? ")*" : ")");
    }
}
