package talvatra;

/** The stored settings of the revision chooser's table, which decide the rows it shows. */
public interface ProviderState extends TableFilter {
}
