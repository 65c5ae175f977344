package talvatra;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** Supplies what a query to the message server tells about its source: the names and values it sends along with the query, read anew for each query. */
public interface SourceProvider {

    /** The names and values (Strings) as they are now. */
    @NotNull
    Map getSource();
}
