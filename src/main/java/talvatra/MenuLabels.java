package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** The titles of the menus of a window's menu bar, and the labels of the actions in a window's menus. */
public final class MenuLabels {

    private MenuLabels() {
    }

    @NotNull
    public static String fileMenu() {
        // The ampersand marks the mnemonic letter of each menu title.
        return Localizer.localize("&File");
    }

    @NotNull
    public static String viewMenu() {
        return Localizer.localize("&View");
    }

    @NotNull
    public static String refreshMenu() {
        return Localizer.localize("&Refresh");
    }

    @NotNull
    public static String toolsMenu() {
        return Localizer.localize("&Tools");
    }

    @NotNull
    public static String windowMenu() {
        return Localizer.localize("&Window");
    }

    /** The label of each action in the menus, by the action's key, as the action map created it. */
    @NotNull
    public static Map collect(@NotNull MenuBuilder menus, @NotNull ActionMap actions) {
        // Keys are ActionKeys and values their label strings.
        Map labels = new HashMap();
        for (Iterator it = menus.getMenus().iterator(); it.hasNext(); ) {
            ActionState2 menu = (ActionState2) it.next();
            for (Iterator keys = menu.getActionKeys().iterator(); keys.hasNext(); ) {
                ActionKey key = (ActionKey) keys.next();
                // Keys without a label are left out; a key found in several menus is stored once
                // with its one label.
                String label = actions.getLabel(key);
                if (label != null) {
                    labels.put(key, label);
                }
            }
        }
        return labels;
    }
}
