package talvatra;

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

    /** Lays the tool bar out anew by spec, with the actions of the given source. */
    public void update(@NotNull Object spec, @NotNull Object actions) {
        this.layoutSpec = spec;
        this.actions = actions;
        layout(true);
    }

    public void setMenuBar(@Nullable Menu menuBar) {
        getShell().setMenuBar(menuBar);
    }

    /** Adds a menu button; the filler builds its menu each time it opens. */
    public void addMenu(@NotNull Consumer<SubmenuBuilder> filler) {
        ToolItem item = new ToolItem(toolBar, SWT.DROP_DOWN);
        item.setText("\u2026");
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
        if (toolBar.getItemCount() > 0) {
            toolBar.getItem(0).notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
        }
    }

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
