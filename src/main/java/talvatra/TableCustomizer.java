package talvatra;

import org.eclipse.swt.widgets.Table;
import org.jetbrains.annotations.NotNull;

/** Adapts the table of a diff table once it is made, such as adding columns or listeners. */
public interface TableCustomizer {

    void customize(@NotNull Table table);
}
