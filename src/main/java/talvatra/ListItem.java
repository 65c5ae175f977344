package talvatra;

/** An entry of the file table's item list, such as a column; those that are also ScanItems tell the status scan what to read. */
public interface ListItem {
}
