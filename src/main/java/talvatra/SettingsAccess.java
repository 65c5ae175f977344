package talvatra;

/** Access to one settings object that a dialog edits in place: its value, and commit to store the changes. */
public interface SettingsAccess {

    /** The settings object itself, changed in place by the dialog. */
    Object getValue();

    /** Stores the changes made to the value. */
    void commit();
}
