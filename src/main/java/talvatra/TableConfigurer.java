package talvatra;

/** Builds the context menu of a log view's table and installs it in the table. */
public interface TableConfigurer {

    void configure();
}
