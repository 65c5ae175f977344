package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The names of the main menus, and the full names ("Menu > Item") of menu items by their ids, so
 * texts can point the user at a menu item by the name it has.
 */
public final class MenuNames {
    /**
     * Joins the menu name and the item label, as in "Repository > Properties".
     */
    private static final String SEPARATOR = " > ";

    /**
     * Maps an ActionKey to its full name. It belongs to the instance, while the menu titles below
     * are static.
     */
    private final Map itemNames = new HashMap();

    /**
     * Each call looks the text up again through Localizer; nothing is cached.
     */
    public static String file() {
        return Localizer.localize("File");
    }

    public static String exit() {
        return Localizer.localize("Exit");
    }

    public static String actions() {
        return Localizer.localize("Actions");
    }

    public static String project() {
        return Localizer.localize("Project");
    }

    public static String version() {
        return Localizer.localize("Modify");
    }

    public static String changeset() {
        return Localizer.localize("Change Set");
    }

    public static String branch() {
        return Localizer.localize("Branch");
    }

    public static String repository() {
        return Localizer.localize("Repository");
    }

    public static String search() {
        return Localizer.localize("Query");
    }

    public static String commit() {
        return Localizer.localize("Commit");
    }

    public static String tools() {
        return Localizer.localize("Tools");
    }

    public static String window() {
        return Localizer.localize("Window");
    }

    public static String perspectives() {
        return Localizer.localize("Perspectives");
    }

    public static String help() {
        return Localizer.localize("Help");
    }

    /** Records that the item with id is called label in the menu named menuName. */
    public void register(@NotNull ActionKey id, @NotNull String menuName, @NotNull String label) {
        // For example, register(id, "Repository", "&Properties\tCtrl+P") stores "Repository >
        // Properties". A second register with the same id replaces the first.
        itemNames.put(id, menuName + SEPARATOR + stripMnemonic(label));
    }

    /** The full name of the item, such as "Repository > Properties"; an unregistered id gives its own text. */
    @NotNull
    public String getMenuItemName(@NotNull ActionKey id) {
        String name = (String) itemNames.get(id);
        return name != null ? name : id.getId();
    }

    /**
     * Keeps only the text before the first tab, which drops a shortcut part, and removes every
     * '&'. A doubled "&&" is removed as well.
     */
    private static String stripMnemonic(String label) {
        int tab = label.indexOf('\t');
        String text = tab >= 0 ? label.substring(0, tab) : label;
        return text.replace("&", "");
    }
}
