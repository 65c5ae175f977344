package talvatra;

import java.util.function.Predicate;

/** A filter of a table's rows: the table shows only the rows it accepts. */
public interface TableFilter extends Predicate {
}
