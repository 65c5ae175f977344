package talvatra;

/** The log cache store a log window loads its entries through, as the window's settings give it. */
public interface LogFilter extends HistoryCache {
}
