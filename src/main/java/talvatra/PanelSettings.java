/*
 * Keeps the names of the panels whose tool bar labels are shown in one synchronized set, and
 * persists it as a single list under "labelledPanels". Reading replaces the whole set with the
 * stored names, so a name absent from the stored list ends up without labels.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** Which view panels show the labels of their tool bar buttons, by the panel's name. */
public final class PanelSettings implements Persistable {
    /**
     * Insertion order is kept, so a write lists the names in the order they were first switched
     * on.
     */
    private final Set labelledPanels = new LinkedHashSet();

    public synchronized boolean isShowLabels(@NotNull String panelName) {
        return labelledPanels.contains(panelName);
    }

    public synchronized void setShowLabels(@NotNull String panelName, boolean showLabels) {
        if (showLabels) {
            labelledPanels.add(panelName);
        } else {
            labelledPanels.remove(panelName);
        }
    }

    @Override
    public synchronized void writeSettings(@NotNull PropertyWriter writer) throws PersistenceException {
        writer.writeList("labelledPanels", new ArrayList(labelledPanels));
    }

    @Override
    public synchronized void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
        List names = new ArrayList();
        reader.readList("labelledPanels", names);
        labelledPanels.clear();
        for (Iterator iterator = names.iterator(); iterator.hasNext(); ) {
            // String.valueOf turns each stored entry into a name, so a non-string entry becomes
            // its text.
            labelledPanels.add(String.valueOf(iterator.next()));
        }
    }
}
