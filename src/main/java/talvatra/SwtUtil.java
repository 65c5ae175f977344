package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Small factories and helpers for SWT widgets: panels, labels, styled texts, focus and margins. */
public final class SwtUtil {

    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private SwtUtil() {
    }

    /** A new pair of panes side by side with a sash between them; the panes are the controls then created in it. */
    @NotNull
    public static SashPanel createSash(@NotNull Composite parent) {
        return new SashPanel(parent);
    }

    /** A new borderless composite in the parent, for a panel whose layout the caller sets. */
    @NotNull
    public static Composite createComposite(@NotNull Composite parent) {
        return new Composite(parent, SWT.NONE);
    }

    /** A new split pane of two areas in the parent; the areas are the controls then created in it. */
    @NotNull
    public static SplitPane createSplitPane(@NotNull Composite parent) {
        return new SplitPane(parent);
    }

    /**
     * Same as createComposite: a borderless composite with no layout set.
     */
    @NotNull
    public static Composite createPanel(@NotNull Composite parent) {
        return createComposite(parent);
    }

    /**
     * Same as createComposite.
     */
    @NotNull
    public static Composite newComposite(@NotNull Composite parent) {
        return createComposite(parent);
    }

    /**
     * Same as createComposite.
     */
    @NotNull
    public static Composite createContainer(@NotNull Composite parent) {
        return createComposite(parent);
    }

    /**
     * Same as createComposite; the parent is not wrapped or moved, a new child is made in it.
     */
    @NotNull
    public static Composite wrap(@NotNull Composite parent) {
        return createComposite(parent);
    }

    /** A left-aligned label with the text. */
    @NotNull
    public static Label createLabel(@NotNull String text, @NotNull Composite parent) {
        Label label = new Label(parent, SWT.LEFT);
        label.setText(text);
        return label;
    }

    /** A label that shows the image. */
    @NotNull
    public static Label createLabel(@Nullable Image image, @NotNull Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setImage(image);
        return label;
    }

    /** An empty left-aligned label, for text set later or as a spacer. */
    @NotNull
    public static Label createLabel(@NotNull Composite parent) {
        return new Label(parent, SWT.LEFT);
    }

    /** A styled text with the SWT style bits. */
    @NotNull
    public static StyledText createStyledText(@NotNull Composite parent, int style) {
        return new StyledText(parent, style);
    }

    /** Gives the control the keyboard focus when it can take it. */
    public static void focus(@Nullable Control control) {
        // Null, disposed and hidden controls are skipped, since SWT throws on a disposed widget
        // and a hidden one cannot take focus.
        if (control != null && !control.isDisposed() && control.isVisible()) {
            control.setFocus();
        }
    }

    /** Horizontal padding for cell content: half the average character width of the control's font, at least 2 pixels. */
    public static int getMarginWidth(@NotNull Control control) {
        // The GC holds a native resource, so it is disposed in the finally even when reading the
        // metrics fails. An average width of 8 gives 4; a width of 3 gives 2, the floor.
        GC gc = new GC(control);
        try {
            return Math.max(2, (int) Math.round(gc.getFontMetrics().getAverageCharacterWidth() / 2));
        } finally {
            gc.dispose();
        }
    }
}
