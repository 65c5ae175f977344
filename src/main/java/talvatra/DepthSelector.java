package talvatra;

import java.util.Arrays;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Lets the user choose how deep an operation reaches below its targets; a whole working copy is always taken fully. */
public class DepthSelector {
    /**
     * The combo lists its items in this order, shallowest first.
     */
    private static final ChangeKind4[] DEPTHS = {ChangeKind4.EMPTY, ChangeKind4.FILES, ChangeKind4.IMMEDIATES, ChangeKind4.INFINITY};

    private ChoiceCombo combo;
    /**
     * Fully recursive until the user or setDepth picks another depth.
     */
    @NotNull
    private ChangeKind4 depth = ChangeKind4.INFINITY;

    /** A selector for an operation on the settings source's targets. */
    public DepthSelector(@NotNull ConfigurableSource source) {
    }

    /** Makes the depth chooser; the header model, when given, aligns its label with other panels. */
    @NotNull
    public Control createControl(@Nullable ChoiceModel header, @NotNull Composite parent) {
        combo = new ChoiceCombo(Localizer.localize("Depth:"), parent) {
            @NotNull
            @Override
            protected String toItemText(@NotNull Object item) {
                return labelOf((ChangeKind4) item);
            }
        };
        combo.setItems(Arrays.asList(DEPTHS));
        combo.select(depth);
        // A null selection leaves the last chosen depth in place.
        combo.addListener(event -> {
            Object selected = combo.getSelectedItem();
            if (selected != null) {
                depth = (ChangeKind4) selected;
            }
        });
        return combo.getControl();
    }

    /** The chooser field; null before createControl. */
    @Nullable
    protected ChoiceCombo getField() {
        return combo;
    }

    /** For a whole working copy the depth is fixed to everything below and cannot be changed. */
    public void setWholeWorkingCopy(boolean wholeWorkingCopy) {
        // Call only after createControl, since combo is used here without a null check.
        if (wholeWorkingCopy) {
            setDepth(ChangeKind4.INFINITY);
        }
        combo.setEnabled(!wholeWorkingCopy);
    }

    @NotNull
    public ChangeKind4 getDepth() {
        return depth;
    }

    /**
     * This may be called before createControl; the stored depth is selected once the combo is
     * built.
     */
    public void setDepth(@NotNull ChangeKind4 depth) {
        this.depth = depth;
        if (combo != null) {
            combo.select(depth);
        }
    }

    /**
     * Call only after createControl, since combo must exist.
     */
    public void addModifyListener(@NotNull EditorListener listener) {
        combo.addListener(listener);
    }

    @NotNull
    private static String labelOf(@NotNull ChangeKind4 depth) {
        switch (depth) {
            case EMPTY:
                return Localizer.localize("Only the item itself");
            case FILES:
                return Localizer.localize("The item and its files");
            case IMMEDIATES:
                return Localizer.localize("The item and its direct children");
            // This branch covers INFINITY and any depth not listed above.
            default:
                return Localizer.localize("Fully recursive");
        }
    }
}
