package talvatra;

import java.util.ArrayList;
import java.util.List;

/** A group of grid rows or columns, possibly of different grids, that all take the size of the largest of them. */
public final class ChoiceModel {

    /** One track of one grid in the group. */
    private static final class Member {
        final GridBuilder grid;
        final int index;
        final boolean horizontal;

        Member(GridBuilder grid, int index, boolean horizontal) {
            this.grid = grid;
            this.index = index;
            this.horizontal = horizontal;
        }
    }

    private final List<Member> members = new ArrayList<>();
    /** True while the group is measured, so a member grid nested inside another member does not measure it again. */
    private boolean measuring;

    /** Adds the column (horizontal) or row of the grid at the index to the group. */
    void add(GridBuilder grid, int index, boolean horizontal) {
        members.add(new Member(grid, index, horizontal));
    }

    /** The natural size of the largest column (horizontal) or row in the group. */
    int getSize(boolean horizontal) {
        int size = 0;
        // A nested measurement of the same group returns 0. The outer pass alone decides the size,
        // and the recursion ends.
        if (measuring) {
            return size;
        }
        measuring = true;
        for (Member member : members) {
            // Rows and columns are measured apart; only members of the asked direction count.
            if (member.horizontal != horizontal) {
                continue;
            }
            int[] sizes = member.grid.naturalSizes(horizontal, null);
            // An index past the grid's current tracks is skipped instead of read.
            if (member.index < sizes.length) {
                size = Math.max(size, sizes[member.index]);
            }
        }
        measuring = false;
        return size;
    }
}
