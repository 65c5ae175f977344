package talvatra;

import org.jetbrains.annotations.NotNull;

/** The layout of the main tool bar: its entries in order and whether the buttons show their text. */
public final class ToolBarState implements Persistable {

    private ActionState2 layout;
    private boolean showText;

    public ToolBarState(@NotNull ActionState2 layout, boolean showText) {
        this.layout = layout;
        this.showText = showText;
    }

    @NotNull
    public ActionState2 getLayout() {
        return layout;
    }

    public void setLayout(@NotNull ActionState2 layout) {
        this.layout = layout;
    }

    /** Whether the buttons show their text below the icon. */
    public boolean isShowText() {
        return showText;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    /** Lets the settings store rebuild stored tool bars. */
    public static void register(@NotNull RegistryBuilder builder) {
        // The store creates this default and then reads the stored values into it: layout titled
        // "Toolbar", text shown.
        builder.register("ToolBar", ToolBarState.class, () -> new ToolBarState(new ActionState2("Toolbar"), true));
    }

    @Override
    public void writeSettings(@NotNull PropertyWriter writer) throws PersistenceException {
        // The keys "layout" and "showText" must match those read in readSettings.
        writer.writeSettings("layout", layout);
        writer.writeBoolean("showText", showText);
    }

    @Override
    public void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
        // The current values are passed as fallbacks, so a missing key keeps what was there.
        layout = (ActionState2) reader.readSettings("layout", layout);
        showText = reader.readBoolean("showText", showText);
    }
}
