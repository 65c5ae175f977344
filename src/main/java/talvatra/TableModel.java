package talvatra;

/** Labels the nodes of the working copy tree and its file table with the text they are shown and ordered by. */
public interface TableModel extends ValueConverter {
}
