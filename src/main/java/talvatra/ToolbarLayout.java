package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The entries of a tool bar in order, action ids and separators; a subclass lays out a fixed tool bar in buildLayout. It fills a context menu with the same entries. */
public class ToolbarLayout implements MenuContributor {
    /** A separator that is always shown. */
    private static final Object SEPARATOR = new Object();
    /** A separator shown only between two items. */
    private static final Object SEPARATOR_BETWEEN = new Object();

    /**
     * Holds ActionKeys and the two separator markers, in the order they were added.
     */
    private final List entries = new ArrayList();
    @Nullable
    private final ActionHost actionHost;

    public ToolbarLayout() {
        this(null);
    }

    /** A layout whose items are only those the host has an action item for. */
    protected ToolbarLayout(@Nullable ActionHost actionHost) {
        this.actionHost = actionHost;
    }

    public void add(@NotNull ActionKey key) {
        entries.add(key);
    }

    /** Adds a separator; with onlyBetweenItems it is left out at either end and next to another separator. */
    public void addSeparator(boolean onlyBetweenItems) {
        // An always-shown separator appears even at either end or next to another separator.
        entries.add(onlyBetweenItems ? SEPARATOR_BETWEEN : SEPARATOR);
    }

    /** Hands builder the tool bar's entries in order. */
    public void layout(@NotNull final LayoutBuilder builder) {
        final List items = new ArrayList();
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            Object entry = iterator.next();
            // Keys become ids here. Unlike items from buildLayout, these are not checked against
            // the host.
            items.add(entry instanceof ActionKey ? ActionId.of(((ActionKey) entry).getId()) : entry);
        }
        // buildLayout's entries come after those added with add and addSeparator. Its separators
        // are always the between-items kind.
        buildLayout(new LayoutBuilder() {
            @Override
            public void addItem(ActionId id) {
                if (actionHost == null || actionHost.get(id) != null) {
                    items.add(id);
                }
            }

            @Override
            public void addSeparator() {
                items.add(SEPARATOR_BETWEEN);
            }
        });
        for (int i = 0; i < items.size(); i++) {
            Object entry = items.get(i);
            if (entry == SEPARATOR) {
                builder.addSeparator();
            } else if (entry == SEPARATOR_BETWEEN) {
                // A between-items separator is kept only when both neighbours are items. So [item,
                // sep, sep, item] drops both separators, and a leading or trailing one is dropped
                // as well.
                if (i > 0 && i < items.size() - 1 && items.get(i - 1) instanceof ActionId && items.get(i + 1) instanceof ActionId) {
                    builder.addSeparator();
                }
            } else {
                builder.addItem((ActionId) entry);
            }
        }
    }

    /** Fills the menu with the host's actions for the tool bar's entries, in the same order. */
    @Override
    public void populate(@NotNull Menu menu, @Nullable Point offset) {
        // Ids the host has no action item for are skipped, so the menu may be shorter than the
        // tool bar's entry list.
        final SubmenuBuilder items = new SubmenuBuilder(false, menu);
        layout(new LayoutBuilder() {
            @Override
            public void addItem(ActionId id) {
                ActionItem item = actionHost != null ? actionHost.get(id) : null;
                if (item != null) {
                    items.addAction(item);
                }
            }

            @Override
            public void addSeparator() {
                items.addSeparator();
            }
        });
    }

    /** The items are made fresh in populate with the actions' current state. */
    @Override
    public void prepare(@NotNull Menu menu) {
    }

    /** Adds the entries of a fixed tool bar after those added with add and addSeparator; none by default. */
    protected void buildLayout(@NotNull LayoutBuilder builder) {
    }
}
