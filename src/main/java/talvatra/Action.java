package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.Nullable;

/** A command the user can invoke from a menu, button or key, with its label and on/off state. */
public abstract class Action {

    private final List listeners = new ArrayList();
    private String name;
    private String description;
    private boolean enabled = true;
    private boolean visible = true;
    private boolean toggle;
    private boolean selected;
    private Shortcut shortcut;
    private Image icon;
    private ActionKey key;

    protected Action() {
    }

    protected Action(String name) {
        this.name = name;
    }

    /** Does the work of the action. */
    protected abstract void perform();

    /** Performs the action if it can run at the moment. */
    public void execute() {
        if (isEnabled()) {
            perform();
        }
    }

    /** Whether the action can run now; subclasses add their own conditions. */
    protected boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        fireChanged();
    }

    public void setName(String name) {
        this.name = name;
        fireChanged();
    }

    public void setText(String text) {
        setName(text);
    }

    public void setLabel(String label) {
        setName(label);
    }

    public void setTitle(String title) {
        setName(title);
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
        fireChanged();
    }

    public void setTooltip(String tooltip) {
        setDescription(tooltip);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        fireChanged();
    }

    /** Makes the action a check item, which shows whether it is selected. */
    public void setToggle(boolean toggle) {
        this.toggle = toggle;
        fireChanged();
    }

    public void setCheckable(boolean checkable) {
        setToggle(checkable);
    }

    public boolean isToggle() {
        return toggle;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        fireChanged();
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
    }

    public boolean isChecked() {
        return selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /** Sets the identifier by which menus and key bindings refer to the action. */
    public void setActionKey(ActionKey key) {
        this.key = key;
    }

    /** The identifier by which menus and key bindings refer to the action, or null when it has none. */
    @Nullable
    public ActionKey getActionKey() {
        return key;
    }

    public void setIcon(@Nullable Image icon) {
        this.icon = icon;
        fireChanged();
    }

    @Nullable
    public Shortcut getShortcut() {
        return shortcut;
    }

    protected void setShortcut(@Nullable Shortcut shortcut) {
        this.shortcut = shortcut;
        fireChanged();
    }

    /** The submenu the action opens in a menu instead of running, or null for a plain item. */
    @Nullable
    public SubmenuCallback getSubmenu() {
        return null;
    }

    /** Registers a listener that the widgets showing this action use to follow its state. */
    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    /** Tells the widgets showing this action that its label or state may have changed. */
    private void fireChanged() {
        for (Iterator iterator = new ArrayList(listeners).iterator(); iterator.hasNext();) {
            ((Runnable) iterator.next()).run();
        }
    }

    /** Re-evaluates the state after what it depends on changed, and publishes it. */
    protected void refresh() {
        fireChanged();
    }

    protected void refreshState() {
        refresh();
    }

    /** Called by subclasses once their constructor has set the label, to publish the state. */
    protected void init() {
        refresh();
    }

    protected void finishSetup() {
        refresh();
    }

    protected void configure() {
        refresh();
    }
}
