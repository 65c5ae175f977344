package talvatra;

/** Layout data of a diff table's table: it fills its cell, the first column (the path) twice as wide as each of the others. */
public final class ColumnLayout {

    /** The share of the table's width the column at index takes, relative to the others. */
    public int getWeight(int index) {
        // Index 0 gets weight 2 and every other index gets 1, so with three columns the path takes
        // half the width.
        return index == 0 ? 2 : 1;
    }
}
