package talvatra;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** Which buttons a tool bar leaves out and whether its buttons show their labels; the user changes them with the tool bar customizer. */
public final class ToolbarSettings implements Persistable {
    /**
     * The ids are insertion ordered with no duplicates, so writeSettings always gives the same
     * list for the same hiding steps.
     */
    private final Set hiddenIds = new LinkedHashSet();
    private boolean showLabels = true;

    public boolean isShowLabels() {
        return showLabels;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    /** Whether the button of key is left out of the tool bar. */
    public boolean isHidden(@NotNull ActionKey key) {
        return hiddenIds.contains(key.getId());
    }

    public void setHidden(@NotNull ActionKey key, boolean hidden) {
        if (hidden) {
            hiddenIds.add(key.getId());
        } else {
            hiddenIds.remove(key.getId());
        }
    }

    /** Takes over the settings of other. */
    public void copyFrom(@NotNull ToolbarSettings other) {
        // Copies the contents, so later changes to either settings object do not reach the other.
        hiddenIds.clear();
        hiddenIds.addAll(other.hiddenIds);
        showLabels = other.showLabels;
    }

    @Override
    public void writeSettings(@NotNull PropertyWriter writer) throws PersistenceException {
        writer.writeBoolean("showLabels", showLabels);
        writer.writeList("hidden", new ArrayList(hiddenIds));
    }

    @Override
    public void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
        // A missing value keeps the current setting.
        showLabels = reader.readBoolean("showLabels", showLabels);
        List hidden = new ArrayList();
        reader.readList("hidden", hidden);
        // The stored list replaces the hidden ids rather than adding to them; duplicates in it
        // collapse.
        hiddenIds.clear();
        hiddenIds.addAll(hidden);
    }
}
