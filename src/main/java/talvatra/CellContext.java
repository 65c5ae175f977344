package talvatra;

/** The state of the row a cell is rendered for: whether it is selected, and the display scale. */
public interface CellContext {
    /**
     * True when the row the cell is rendered for is selected.
     */
    boolean isSelected();

    /** The display scale factor for icons, 1 at 100 %. */
    int getScale();
}
