package talvatra;

/** Opens the dialogs of the merge actions and keeps the history that their merges record. */
public interface DialogFactory extends HistoryStore {
}
