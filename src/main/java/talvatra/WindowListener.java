package talvatra;

/** Told when a window opens, shows, hides or closes and when its dialog is applied or cancelled; only closing must be handled. */
public interface WindowListener {

    /**
     * The only method without a default body; implementors must handle closing.
     */
    void onClose();

    default void onOpen() {
    }

    default void onStart() {
    }

    default void onShow() {
    }

    default void onHide() {
    }

    default void onApply() {
    }

    default void onCancel() {
    }
}
