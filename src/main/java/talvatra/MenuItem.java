package talvatra;

import java.util.Arrays;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One entry of the main menu definition: its action, title, the item kinds it applies to, key bindings, tool bar icon and handler. */
public final class MenuItem {

    private final ActionKey action;
    private final String title;
    private ItemKind[] kinds = new ItemKind[0];
    private int accelerator;
    private int[] keys = new int[0];
    @Nullable
    private Image icon;
    @Nullable
    private String iconName;
    @Nullable
    private String tooltip;
    @Nullable
    private Runnable handler;

    MenuItem(@NotNull ActionKey action, @NotNull String title) {
        this.action = action;
        this.title = title;
    }

    @NotNull
    public ActionKey getAction() {
        return action;
    }

    @NotNull
    public String getTitle() {
        return title;
    }

    /** Limits the item to selections of the given kinds. */
    @NotNull
    public MenuItem setKinds(@NotNull ItemKind[] kinds) {
        // Cloned, so a later change to the caller's array leaves the item's kinds as they are.
        this.kinds = kinds.clone();
        return this;
    }

    public boolean appliesTo(@NotNull ItemKind kind) {
        // An item whose kinds were never set applies to no kind.
        return Arrays.asList(kinds).contains(kind);
    }

    /** Binds the key code with the modifier mask (SWT masks); a zero mask binds the bare key. */
    @NotNull
    public MenuItem setAccelerator(int mask, int keyCode) {
        // Mask and key code are ORed, e.g. SWT.SHIFT | SWT.F7; a later call replaces the earlier
        // accelerator.
        this.accelerator = mask | keyCode;
        return this;
    }

    /**
     * Sets two bindings, each a key code followed by its modifier mask; a pair of zeros leaves that
     * binding out.
     */
    @NotNull
    public MenuItem setKeys(int key1, int mask1, int key2, int mask2) {
        // A zero key drops its binding whatever its mask; a mask alone makes no binding.
        int first = key1 == 0 ? 0 : key1 | mask1;
        int second = key2 == 0 ? 0 : key2 | mask2;
        // Bindings left out are not stored, so keys holds zero, one or two real bindings.
        if (first == 0) {
            keys = second == 0 ? new int[0] : new int[]{second};
        } else {
            keys = second == 0 ? new int[]{first} : new int[]{first, second};
        }
        // The first binding becomes the accelerator only if none is set; setAccelerator, before or
        // after, wins.
        if (accelerator == 0 && keys.length > 0) {
            accelerator = keys[0];
        }
        return this;
    }

    /** The accelerator of the item as SWT encodes it (modifier mask | key code), 0 for none. */
    public int getAccelerator() {
        return accelerator;
    }

    /** Every key binding of the item, the accelerator first. */
    @NotNull
    public int[] getKeyBindings() {
        // When the accelerator already heads keys it is not repeated, e.g. accelerator A with keys
        // [A, B] gives [A, B], and with keys [B] gives [A, B].
        if (accelerator == 0 || (keys.length > 0 && keys[0] == accelerator)) {
            // A copy, so callers cannot change the item's bindings.
            return keys.clone();
        }
        int[] all = new int[keys.length + 1];
        all[0] = accelerator;
        System.arraycopy(keys, 0, all, 1, keys.length);
        return all;
    }

    /** Shows the item on the tool bar with the icon and the tooltip; the button has no text. */
    @NotNull
    public MenuItem setIcon(@NotNull Image icon, @NotNull String tooltip) {
        // A null name gives a button without text.
        return setIcon(icon, null, tooltip);
    }

    /** Shows the item on the tool bar with the icon, the button text and the tooltip. */
    @NotNull
    public MenuItem setIcon(@NotNull Image icon, @Nullable String name, @NotNull String tooltip) {
        this.icon = icon;
        this.iconName = name;
        this.tooltip = tooltip;
        return this;
    }

    @Nullable
    public Image getIcon() {
        return icon;
    }

    @Nullable
    public String getIconName() {
        return iconName;
    }

    @Nullable
    public String getTooltip() {
        return tooltip;
    }

    /** Runs the handler for the item instead of an action of the window. */
    @NotNull
    public MenuItem setHandler(@Nullable Runnable handler) {
        this.handler = handler;
        return this;
    }

    @Nullable
    public Runnable getHandler() {
        return handler;
    }

    @Override
    public String toString() {
        return action + " '" + title + "'";
    }
}
