/*
 * Keeps the log window's bounds together with its pane layout string, shared table settings and
 * tree-mode flag, and persists the layout and tree mode alongside the inherited bounds state.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The stored bounds of the log window, with the layout of its panes and their table settings. */
public final class LogBounds extends Bounds implements LayoutStorage {

    @Nullable
    private String layout;
    /**
     * Final and handed out by reference through getSettings, so callers change these settings in
     * place rather than replacing them.
     */
    private final LayoutSettings settings = new LayoutSettings();
    private boolean treeMode;

    @Override
    @Nullable
    public String getLayout() {
        return layout;
    }

    @Override
    public void setLayout(@NotNull String layout) {
        this.layout = layout;
    }

    @Override
    @NotNull
    public LayoutSettings getSettings() {
        return settings;
    }

    @Override
    public boolean getTreeMode() {
        return treeMode;
    }

    @Override
    public void setTreeMode(boolean treeMode) {
        this.treeMode = treeMode;
    }

    @Override
    public void writeState(@NotNull PropertyWriter writer) throws PersistenceException {
        // The inherited bounds state is written first, then the layout and tree mode under their
        // own keys.
        super.writeState(writer);
        writer.writeString("layout", layout);
        writer.writeBoolean("treeMode", treeMode);
    }

    @Override
    public void readState(@NotNull PropertyReader2 reader) throws PersistenceException {
        super.readState(reader);
        // The current field values go in as the fallbacks for missing keys.
        layout = reader.readString("layout", layout);
        treeMode = reader.readBoolean("treeMode", treeMode);
    }
}
