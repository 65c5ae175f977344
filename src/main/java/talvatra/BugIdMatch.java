/*
 * Immutable record of one Bug-ID found in a text: the ID string plus start and end character
 * offsets into the searched text.
 */
package talvatra;

/**
 * Represents a single match of a Bug-ID.
 */
public final class BugIdMatch {
    private final int start;
    /**
     * Inclusive, so this is the index of the match's last character, not one past it.
     */
    private final int end;
    private final String bugId;

    public BugIdMatch(int start, int end, String bugId) {
        this.bugId = bugId;
        this.start = start;
        this.end = end;
    }

    @Override
    public String toString() {
        return this.bugId + '(' + this.start + ',' + this.end + ')';
    }

    public int getStart() {
        return this.start;
    }

    public int getEnd() {
        return this.end;
    }

    public String getBugId() {
        return this.bugId;
    }
}
