/*
 * A composite holding a flat tool bar that mirrors actions. update turns a spec into entries,
 * resolves each one to an Action through the given action source, and adds a tool item that runs
 * it and follows its state. addMenu adds drop-down buttons whose menu a filler rebuilds on each
 * click. Items made by update carry the LAYOUT_ITEM marker, so a later update replaces only them;
 * the create, build and menu-adding variants all lead into these two paths.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A tool bar area whose menu buttons open menus built afresh each time they open. */
public class MenuContainer extends Composite {
    private final ToolBar toolBar;
    @Nullable
    private Object layoutSpec;
    @Nullable
    private Object actions;

    private MenuContainer(@NotNull Composite parent) {
        super(parent, SWT.NONE);
        setLayout(new FillLayout());
        toolBar = new ToolBar(this, SWT.FLAT | SWT.RIGHT);
    }

    @NotNull
    public static MenuContainer create(@NotNull Composite parent) {
        return new MenuContainer(parent);
    }

    /** A tool bar laid out by spec, whose entries name actions of the given action source. */
    @NotNull
    public static MenuContainer create(@NotNull Object spec, @NotNull Object actions, @NotNull Composite parent) {
        MenuContainer container = new MenuContainer(parent);
        container.update(spec, actions);
        return container;
    }

    /** A tool bar with one menu button whose menu the filler builds. */
    @NotNull
    public static MenuContainer build(@NotNull Composite parent, @NotNull Consumer<SubmenuBuilder> filler) {
        MenuContainer container = new MenuContainer(parent);
        container.addMenu(filler);
        return container;
    }

    @NotNull
    public static MenuContainer build(@NotNull Object menuDefinition, @NotNull Object actions, @NotNull Composite parent) {
        return create(menuDefinition, actions, parent);
    }

    @NotNull
    public Control getControl() {
        return this;
    }

    /**
     * Lays the tool bar out anew by spec (a tool bar layout, a menu or a menu definition: action
     * keys and separators), with the actions of the given source; a key without an action there
     * gets no button. Menu buttons added with addMenu stay.
     */
    public void update(@NotNull Object spec, @NotNull Object actions) {
        this.layoutSpec = spec;
        this.actions = actions;
        // Only items marked by an earlier update are disposed; drop-down buttons from addMenu
        // carry no data and survive.
        for (ToolItem item : toolBar.getItems()) {
            if (item.getData() == LAYOUT_ITEM) {
                item.dispose();
            }
        }
        for (Object entry : entriesOf(spec)) {
            // Separators are matched by identity with the shared Menu.SEPARATOR marker, which
            // entriesOf also puts in for tool bar layouts.
            if (entry == talvatra.Menu.SEPARATOR) {
                new ToolItem(toolBar, SWT.SEPARATOR).setData(LAYOUT_ITEM);
                continue;
            }
            Action action = actionOf(entry, spec, actions);
            // An entry that resolves to no action leaves no item, so a spec may name actions this
            // source lacks.
            if (action == null) {
                continue;
            }
            // A toggle or already-checked action gets a check item; the style cannot change later,
            // so an action made a toggle afterwards stays a push item.
            ToolItem item = new ToolItem(toolBar, action.isToggle() || action.isChecked() ? SWT.CHECK : SWT.PUSH);
            item.setData(LAYOUT_ITEM);
            showAction(item, action);
            item.addListener(SWT.Selection, event -> action.execute());
            // The item is updated directly, which SWT allows only on the display thread; the
            // disposal check covers items a later update has removed.
            action.addListener(() -> {
                if (!item.isDisposed()) {
                    showAction(item, action);
                }
            });
        }
        // The composite and then its parent are laid out again so the tool bar's new size reaches
        // the surrounding layout.
        layout(true);
        getParent().layout(true);
    }

    /** Marks the tool items that update made from its spec. */
    private static final Object LAYOUT_ITEM = new Object();

    /**
     * Flattens each supported spec into a list of entries and separators: layout and tool bar
     * specs are gathered through callbacks, menu-like specs give their entries directly, and any
     * other object yields an empty list, so update then adds nothing.
     */
    private static List entriesOf(@NotNull Object spec) {
        if (spec instanceof ToolbarLayout) {
            final List entries = new ArrayList();
            ((ToolbarLayout) spec).layout(new LayoutBuilder() {
                @Override
                public void addItem(ActionId id) {
                    entries.add(id);
                }

                @Override
                public void addSeparator() {
                    entries.add(talvatra.Menu.SEPARATOR);
                }
            });
            return entries;
        }
        if (spec instanceof ToolbarBase) {
            final List entries = new ArrayList();
            ((ToolbarBase) spec).buildToolbar(new ToolbarSink() {
                @Override
                public void add(@NotNull ActionId id) {
                    entries.add(id);
                }

                @Override
                public void addSeparator() {
                    entries.add(talvatra.Menu.SEPARATOR);
                }
            });
            return entries;
        }
        if (spec instanceof talvatra.Menu) {
            return ((talvatra.Menu) spec).getEntries();
        }
        if (spec instanceof MenuSource) {
            return ((MenuSource) spec).getEntries();
        }
        if (spec instanceof MenuDefinition) {
            return ((MenuDefinition) spec).getEntries();
        }
        return Collections.EMPTY_LIST;
    }

    @Nullable
    private static Action actionOf(@NotNull Object entry, @NotNull Object spec, @NotNull Object actions) {
        // For a MenuSource the entry is only a handle that the source maps to the item; other
        // specs hold the items themselves.
        Object item = spec instanceof MenuSource ? ((MenuSource) spec).getItem(entry) : entry;
        if (item instanceof Action) {
            return (Action) item;
        }
        if (!(item instanceof ActionKey)) {
            return null;
        }
        ActionKey key = (ActionKey) item;
        // Keys that are not ActionIds are converted by id for the sources that look actions up by
        // ActionId; a PanelKind takes the key as it is.
        ActionId id = key instanceof ActionId ? (ActionId) key : ActionId.of(key.getId());
        if (actions instanceof PanelKind) {
            return ((PanelKind) actions).getAction(key);
        }
        if (actions instanceof ActionTarget) {
            return ((ActionTarget) actions).getAction(id);
        }
        if (actions instanceof ActionHost) {
            return ((ActionHost) actions).get(id);
        }
        return null;
    }

    private static void showAction(@NotNull ToolItem item, @NotNull Action action) {
        String name = action.getName();
        item.setText(name != null ? name : "");
        // The name doubles as the tooltip; a null name leaves the item without one.
        item.setToolTipText(name);
        item.setEnabled(action.isEnabled());
        item.setSelection(action.isChecked());
    }

    public void setMenuBar(@Nullable Menu menuBar) {
        getShell().setMenuBar(menuBar);
    }

    /** Adds a menu button; the filler builds its menu each time it opens. */
    public void addMenu(@NotNull Consumer<SubmenuBuilder> filler) {
        ToolItem item = new ToolItem(toolBar, SWT.DROP_DOWN);
        item.setText("\u2026");
        // Each click builds a new Menu from the filler, so the menu shows the state at the moment
        // of the click; it opens under the item by converting the item's bottom-left corner to
        // display coordinates.
        item.addListener(SWT.Selection, event -> {
            Menu menu = new Menu(toolBar);
            filler.accept(new SubmenuBuilder(false, menu));
            Rectangle bounds = item.getBounds();
            Point location = toolBar.toDisplay(bounds.x, bounds.y + bounds.height);
            menu.setLocation(location);
            menu.setVisible(true);
        });
        getParent().layout(true);
    }

    /** Opens the menu of the first menu button, as a click on it would; nothing without one. */
    public void openMenu() {
        for (ToolItem item : toolBar.getItems()) {
            // Drop-down style marks the buttons from addMenu, as update makes only push, check and
            // separator items.
            if ((item.getStyle() & SWT.DROP_DOWN) != 0) {
                // A synthetic selection event runs the same listener as a click, building and
                // showing the menu.
                item.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
                return;
            }
        }
    }

    /**
     * Same as addMenu: each call adds another button rather than replacing a filler.
     */
    public void setMenuBuilder(@NotNull Consumer<SubmenuBuilder> filler) {
        addMenu(filler);
    }

    public void populate(@NotNull Consumer<SubmenuBuilder> filler) {
        addMenu(filler);
    }

    public void configure(@NotNull Consumer<SubmenuBuilder> filler) {
        addMenu(filler);
    }

    public void bindMenu(@NotNull Consumer<SubmenuBuilder> filler) {
        addMenu(filler);
    }
}
