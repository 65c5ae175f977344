package talvatra;

/** Told that the selected rows of a table or tree changed; the table-selection listener under the name the merge views use. */
public interface RowSelectionChangedListener extends TableSelectionListener {
}
