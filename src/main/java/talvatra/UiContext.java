package talvatra;

import org.jetbrains.annotations.NotNull;

/** A window that owns dialogs, such as a frame: the dialog owner it hands out. */
public interface UiContext extends DialogDisplayer {

    /**
     * The owner for this window's dialogs; the window itself unless it says otherwise.
     */
    @NotNull
    default DialogDisplayer getDisplayer() {
        // A window that lends its dialogs to another owner overrides this.
        return this;
    }
}
