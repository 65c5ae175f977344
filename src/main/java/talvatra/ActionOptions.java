package talvatra;

import org.jetbrains.annotations.NotNull;

/** On/off options named by action keys; visiting a toggle action with such a key checks it as the option is set. */
public interface ActionOptions extends ActionVisitor {

    /** Whether the option of the key is on. */
    boolean isSet(@NotNull ActionKey key);

    void set(@NotNull ActionKey key, boolean value);

    @Override
    default void visit(@NotNull Action action) {
        ActionKey key = action.getActionKey();
        // Actions without a key are left unchanged.
        if (key != null) {
            // Only the check mark is set; the option itself is not changed.
            action.setChecked(isSet(key));
        }
    }
}
