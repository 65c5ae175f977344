package talvatra;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

/** The size a project settings dialog opens with, in average characters and lines of the dialog font. */
public final class ProjectDialogLayout {
    /**
     * A single shared instance; its fields never change.
     */
    private static final ProjectDialogLayout DEFAULTS = new ProjectDialogLayout(70, 14);

    private final int columns;
    private final int lines;

    private ProjectDialogLayout(int columns, int lines) {
        this.columns = columns;
        this.lines = lines;
    }

    /** The layout of the project defaults dialog. */
    @NotNull
    public static ProjectDialogLayout defaults() {
        return DEFAULTS;
    }

    /** The size in pixels for a font whose average character is charWidth wide and whose lines are lineHeight high. */
    @NotNull
    public Point toPixels(int charWidth, int lineHeight) {
        return new Point(columns * charWidth, lines * lineHeight);
    }
}
