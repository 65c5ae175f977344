/*
 * Offers the depths EMPTY, IMMEDIATES and INFINITY in a combo, and shows each one as a sentence
 * produced by describe. combo is null until createControl runs, so setDepth, getDepth and
 * setListener must be called only after it.
 */
package talvatra;

import java.util.Arrays;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The choice of how deep ignore patterns are applied: to the directory alone, or also below it. */
final class PatternsEditorHolder {
    /**
     * The combo's items, in this order.
     */
    private static final SvnDepth[] DEPTHS = {SvnDepth.EMPTY, SvnDepth.IMMEDIATES, SvnDepth.INFINITY};

    @Nullable
    private ChoiceCombo combo;

    /**
     * The settings argument is not stored.
     */
    PatternsEditorHolder(@Nullable ConfigurableSource settings) {
    }

    /** Creates the choice, with the label (none for null). */
    @NotNull
    Control createControl(@Nullable String label, @NotNull Composite parent) {
        // A null label falls back to "Apply to:"; toItemText shows each depth as a sentence rather
        // than its name.
        combo = new ChoiceCombo(label != null ? label : "Apply to:", parent) {
            @NotNull
            @Override
            protected String toItemText(@NotNull Object item) {
                return describe((SvnDepth) item);
            }
        };
        combo.setItems(Arrays.asList(DEPTHS));
        return combo.getControl();
    }

    void setDepth(@NotNull SvnDepth depth) {
        Checks.notNull(combo).select(depth);
    }

    /** The chosen depth; EMPTY when nothing is chosen. */
    @NotNull
    SvnDepth getDepth() {
        Object selected = Checks.notNull(combo).getSelectedItem();
        return selected != null ? (SvnDepth) selected : SvnDepth.EMPTY;
    }

    void setListener(@NotNull EditorListener listener) {
        Checks.notNull(combo).addListener(listener);
    }

    private static String describe(SvnDepth depth) {
        // Any depth that SvnDepth.of maps to neither IMMEDIATES nor INFINITY, EMPTY included, is
        // shown as "This directory only".
        switch (SvnDepth.of(depth)) {
            case IMMEDIATES:
                return "This directory and its direct subdirectories";
            case INFINITY:
                return "This directory and all subdirectories";
            default:
                return "This directory only";
        }
    }
}
