package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Radio buttons of which at most one is selected, wherever in the window they sit. */
public final class RadioButtonGroup {

    private final List<RadioButton> buttons = new ArrayList<>();

    void add(@NotNull RadioButton button) {
        // Not checked for duplicates; a button added twice is cleared twice.
        buttons.add(button);
    }

    /** Clears every button of the group but the given one. */
    void selected(@NotNull RadioButton button) {
        // A copy, so the list may change while buttons are cleared. Clearing a button that is
        // already clear returns without an event.
        for (RadioButton other : new ArrayList<>(buttons)) {
            if (other != button) {
                other.setSelected(false);
            }
        }
    }
}
