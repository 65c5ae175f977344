package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Makes the edits of one change on one side, one per line it spans, and links them to those of the other side. */
public final class EditBuilder {

    /**
     * Every edit this builder made; the other side's edits read this list as their counterparts.
     */
    private final List<Edit> edits = new ArrayList<Edit>();
    private EditBuilder counterpart;

    @NotNull
    public Edit createEdit(int start, int end, boolean significant) {
        Edit edit = new Edit(start, end, significant, this);
        edits.add(edit);
        return edit;
    }

    /** Makes the two builders' edits each other's counterparts. */
    public void link(@NotNull EditBuilder other) {
        // Sets both directions, so one call links the pair; linking again replaces an earlier
        // counterpart.
        this.counterpart = other;
        other.counterpart = this;
    }

    @NotNull
    List<Edit> getCounterpartEdits() {
        // Empty until link is called; a read-only view, so edits the other side adds later still
        // show.
        return counterpart != null ? Collections.unmodifiableList(counterpart.edits) : Collections.<Edit>emptyList();
    }
}
