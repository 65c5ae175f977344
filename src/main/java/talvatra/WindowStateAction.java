package talvatra;

import org.jetbrains.annotations.NotNull;

/** Check item that turns on or off whether windows remember their layout when they close. */
public final class WindowStateAction extends Action {

    private final WindowStateStore store;

    public WindowStateAction(@NotNull WindowStateStore store) {
        super("Remember Window Layout");
        this.store = store;
        setCheckable(true);
        // Starts checked as the store currently says.
        setChecked(store.isRemember());
    }

    @Override
    protected void perform() {
        // Flips the store's setting, then reads it back so the check mark matches the store.
        store.setRemember(!store.isRemember());
        setChecked(store.isRemember());
    }
}
