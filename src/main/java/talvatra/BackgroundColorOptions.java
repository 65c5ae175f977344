package talvatra;

/** Whether the file table colours the background of its rows by their state. */
public interface BackgroundColorOptions {

    /**
     * False leaves every row's background uncoloured, whatever its state.
     */
    boolean isUseBackgroundColor();
}
