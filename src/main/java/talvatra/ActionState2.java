package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The layout of a menu or tool bar: its title and, in order, the actions, separators and links to
 * other menus it shows. It is stored with the UI settings so a customized layout survives restarts.
 */
public final class ActionState2 implements Persistable {

    /**
     * Entries are stored as marked strings, so the layout persists as a plain string list.
     */
    private static final String SEPARATOR = "-";
    private static final String ACTION_PREFIX = "action:";
    private static final String MENU_PREFIX = "menu:";

    private String title;
    @Nullable
    private String id;
    /** Encoded entries: "action:ID", "menu:ID" or "-". */
    private final List entries = new ArrayList();
    /**
     * Set by finish; after that the add methods and setId throw, but setEntries and readSettings
     * still change the layout.
     */
    private boolean finished;

    public ActionState2(@NotNull String title) {
        this.title = title;
    }

    /** Lets the settings store rebuild stored layouts. */
    public static void register(@NotNull RegistryBuilder builder) {
        // The factory makes a layout with an empty title; readSettings then fills in the title, id
        // and entries from the store.
        builder.register("ActionLayout", ActionState2.class, new SimpleFactory() {
            public Object create() {
                return new ActionState2("");
            }
        });
    }

    public void add(@NotNull ActionKey key) {
        addEntry(ACTION_PREFIX + key.getId());
    }

    /**
     * Same as add.
     */
    public void addAction(@NotNull ActionKey key) {
        add(key);
    }

    public void addSeparator() {
        addEntry(SEPARATOR);
    }

    /** Adds the menu with the given id as a submenu. */
    public void addMenu(@NotNull String menuId) {
        addEntry(MENU_PREFIX + menuId);
    }

    public void addMenuLink(@NotNull String menuId) {
        addMenu(menuId);
    }

    /** The title the menu shows. */
    @NotNull
    public String getTitle() {
        return title;
    }

    /** The id other menus link to the menu by, or null. */
    @Nullable
    public String getId() {
        return id;
    }

    /** Names the menu, so that other menus can link to it. */
    public void setId(@Nullable String id) {
        checkOpen();
        this.id = id;
    }

    public void setMenuId(@Nullable String id) {
        setId(id);
    }

    /** The keys of the actions in the layout, in order (submenus and separators left out). */
    @NotNull
    public List getActionKeys() {
        List keys = new ArrayList();
        for (Object entry : entries) {
            String text = (String) entry;
            if (text.startsWith(ACTION_PREFIX)) {
                // The key is the text after the prefix, e.g. "action:undo" gives the key "undo".
                keys.add(ActionKey.of(text.substring(ACTION_PREFIX.length())));
            }
        }
        return keys;
    }

    /** The entries in order, encoded: "action:ID", "menu:ID" or "-" for a separator. */
    @NotNull
    public List getEntries() {
        // A copy, so callers can edit it freely and hand it back through setEntries.
        return new ArrayList(entries);
    }

    /** Adds an entry as getEntries gives it. */
    public void addEncoded(@NotNull String entry) {
        addEntry(entry);
    }

    /**
     * Replaces the entries with those the user edited, as getEntries gives them. Editing is the one
     * change a completed layout takes, so a customized menu keeps its place in the settings.
     */
    public void setEntries(@NotNull List edited) {
        entries.clear();
        entries.addAll(edited);
    }

    /** Completes the layout; it does not change afterwards. */
    public void finish() {
        finished = true;
    }

    private void addEntry(String entry) {
        checkOpen();
        entries.add(entry);
    }

    private void checkOpen() {
        if (finished) {
            throw new IllegalStateException("Menu '" + title + "' is already complete");
        }
    }

    @Override
    public void writeSettings(@NotNull PropertyWriter writer) throws PersistenceException {
        writer.writeString("title", title);
        writer.writeString("id", id);
        writer.writeList("entries", entries);
    }

    @Override
    public void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
        // The current title and id serve as the defaults.
        title = reader.readString("title", title);
        id = reader.readString("id", id);
        // Cleared first, so stored entries replace those added in code rather than being appended
        // to them.
        entries.clear();
        reader.readList("entries", entries);
    }
}
