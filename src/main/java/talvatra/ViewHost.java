package talvatra;

import java.util.List;

/** A window that hosts views: its dialogs, its task manager and the change sets it shows. */
public interface ViewHost {

    /**
     * The owner through which the host's dialogs are shown.
     */
    DialogDisplayer getEventBus();

    /** The host itself, for the views that keep it. */
    ViewHost getSelf();

    /** Whether the host goes away with the window that opened it. */
    boolean isTransient();

    boolean hasChangeSets();

    /** The hosts below this one. */
    List getSubItems();

    LogContext getTaskManager();

    /** Where the change sets shown come from. */
    ChangeSetStore getDataProvider();
}
