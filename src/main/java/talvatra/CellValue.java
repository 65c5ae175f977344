package talvatra;

/** What a table or tree cell shows besides its text, such as an icon, with the size it takes. */
public interface CellValue {
    /**
     * The width and height the value takes up in the cell.
     */
    int getWidth();

    int getHeight();
}
