package talvatra;

import org.jetbrains.annotations.NotNull;

/** Tells a compare viewer which of its parts gets the keyboard focus when its content is shown. */
public interface FocusPolicyProvider {

    /**
     * Must not return null; FOCUS_CHANGED_EDITOR is the enum's only value.
     */
    @NotNull
    FocusPolicy getFocusPolicy();
}
