package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The colours of the theme by key (such as "graph.merge"), allocated once per display and freed with it. */
public final class ThemeColors {

    /**
     * Both maps are guarded by the class lock: findColor is static synchronized and the dispose
     * task locks ThemeColors.class.
     */
    private static final Map RGBS = new HashMap();
    private static final Map COLORS = new HashMap();

    static {
        RGBS.put("graph.merge", new RGB(0, 160, 0));
        RGBS.put("graph.merge-now", new RGB(0, 96, 224));
        RGBS.put("graph.not-merged", new RGB(160, 160, 160));
    }

    private ThemeColors() {
    }

    /** The colour of the key, or null when the theme does not define it. */
    @Nullable
    public static synchronized Color findColor(@NotNull String key, @NotNull Display display) {
        RGB rgb = (RGB) RGBS.get(key);
        if (rgb == null) {
            return null;
        }
        // Kept per display, since an SWT Color belongs to the display it was made on.
        Map colors = (Map) COLORS.get(display);
        if (colors == null) {
            Map created = new HashMap();
            colors = created;
            COLORS.put(display, colors);
            // Registered once per display, when its map is first made. It frees every colour made
            // for that display and drops the map.
            display.disposeExec(() -> {
                synchronized (ThemeColors.class) {
                    COLORS.remove(display);
                    // created is the same map that colours are added to later, so colours made
                    // after this point are freed too.
                    for (Object color : created.values()) {
                        ((Color) color).dispose();
                    }
                }
            });
        }
        Color color = (Color) colors.get(key);
        if (color == null) {
            color = new Color(display, rgb);
            colors.put(key, color);
        }
        return color;
    }

    /** The colour of the key; a key the theme lacks gives the display's foreground colour. */
    @NotNull
    public static Color getColor(@NotNull String key, @NotNull Display display) {
        Color color = findColor(key, display);
        // A system colour belongs to the display; callers must not dispose it.
        return color != null ? color : display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
    }
}
