package talvatra;

/** The owner of a view's dialogs, as handed to the handlers and dialogs that the view opens. */
public interface DialogHost extends DialogDisplayer {
}
