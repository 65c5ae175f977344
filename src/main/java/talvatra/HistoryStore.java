package talvatra;

/** Keeps the history of what merge commands were run with, so their dialogs can offer it again. */
public interface HistoryStore {
}
