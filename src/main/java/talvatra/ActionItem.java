package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An action as a menu and toolbar entry, with icon, toolbar alignment and key bindings set by chained setters. */
public abstract class ActionItem extends Action {
    private Shortcut alternateShortcut;
    /**
     * Set only through setAlign, which also binds a key.
     */
    private Alignment alignment;

    protected ActionItem() {
    }

    protected ActionItem(String name) {
        super(name);
    }

    /**
     * The second key binding, or null when there is only one.
     */
    @Nullable
    public Shortcut getAlternateShortcut() {
        return alternateShortcut;
    }

    /**
     * Where the item sits in a toolbar, or null for the default place.
     */
    @Nullable
    public Alignment getAlignment() {
        return alignment;
    }

    /**
     * The key binding: SWT modifier keys and key code.
     */
    @NotNull
    public ActionItem setAccelerator(int modifiers, int keyCode) {
        setShortcut(new Shortcut(modifiers, keyCode));
        return this;
    }

    @NotNull
    public ActionItem setKeyStroke(int modifiers, int keyCode) {
        return setAccelerator(modifiers, keyCode);
    }

    /**
     * setSize, like setKeyStroke, only sets the key binding.
     */
    @NotNull
    public ActionItem setSize(int modifiers, int keyCode) {
        return setAccelerator(modifiers, keyCode);
    }

    /**
     * Places the item in the toolbar and binds the key with the platform's primary modifier.
     */
    @NotNull
    public ActionItem setAlign(@NotNull Alignment alignment, int keyCode) {
        this.alignment = alignment;
        // SWT.MOD1 is Command on macOS and Ctrl elsewhere.
        return setAccelerator(SWT.MOD1, keyCode);
    }

    /**
     * Two key bindings, each a key code and its modifiers; a key code of 0 leaves that binding
     * out.
     */
    @NotNull
    public ActionItem setKeyBindings(int keyCode, int modifiers, int alternateKeyCode, int alternateModifiers) {
        // A key code of 0 clears the binding rather than binding modifiers alone.
        setShortcut(keyCode != 0 ? new Shortcut(modifiers, keyCode) : null);
        // The alternate binding is a plain field, so changing it does not notify listeners, unlike
        // setShortcut.
        alternateShortcut = alternateKeyCode != 0 ? new Shortcut(alternateModifiers, alternateKeyCode) : null;
        return this;
    }

    /**
     * An alias of setKeyBindings; the key code comes before the modifiers here, unlike
     * setAccelerator.
     */
    @NotNull
    public ActionItem setLayout(int keyCode, int modifiers, int alternateKeyCode, int alternateModifiers) {
        return setKeyBindings(keyCode, modifiers, alternateKeyCode, alternateModifiers);
    }

    @NotNull
    public ActionItem setDetails(@Nullable Image icon, @NotNull String label, @Nullable String description) {
        // Each setter notifies listeners, so one call notifies three times.
        setIcon(icon);
        setName(label);
        // A null description clears any earlier one.
        setDescription(description);
        return this;
    }

    @NotNull
    public ActionItem setToolbarIcon(@Nullable Image icon, @NotNull String label, @Nullable String tooltip) {
        return setDetails(icon, label, tooltip);
    }

    @NotNull
    public ActionItem setToolbarIconLabel(@Nullable Image icon, @NotNull String label) {
        setIcon(icon);
        setName(label);
        return this;
    }

    @NotNull
    public ActionItem setIconAndDescription(@Nullable Image icon, @Nullable String description) {
        setIcon(icon);
        setDescription(description);
        return this;
    }
}
