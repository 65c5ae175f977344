package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The colours of the revision graph: a palette for the lanes, the node colour and the location colour. */
public class GraphColorSet {
    /**
     * Lane colours in order, each as red, green, blue from 0 to 255.
     */
    private static final int[][] LANE_RGB = {
        {64, 96, 192}, {192, 64, 64}, {48, 144, 48}, {160, 96, 0}, {128, 64, 160}, {0, 128, 144},
    };

    protected final Display display;
    private final List laneColors = new ArrayList();
    private Color nodeColor;
    private Color locationColor;

    public GraphColorSet(@NotNull Display display) {
        this.display = display;
        // Called from the constructor, so a subclass's override runs before that subclass's own
        // fields are set.
        loadColors();
    }

    /**
     * Allocates the colours; subclasses add their own after calling this.
     */
    public void loadColors() {
        for (int i = 0; i < LANE_RGB.length; i++) {
            // Each colour is allocated on the display and freed only by dispose.
            laneColors.add(new Color(display, LANE_RGB[i][0], LANE_RGB[i][1], LANE_RGB[i][2]));
        }
        nodeColor = new Color(display, 240, 240, 250);
        locationColor = new Color(display, 128, 128, 128);
    }

    /**
     * The lane palette; lanes beyond its size cycle through it.
     */
    @NotNull
    public List<Color> getLaneColors() {
        // A read-only view; the colours stay owned by the set.
        return Collections.unmodifiableList(laneColors);
    }

    @NotNull
    public Color getNodeColor() {
        return nodeColor;
    }

    /**
     * The colour of lines that show where a branch was copied to.
     */
    @NotNull
    public Color getLocationColor() {
        return locationColor;
    }

    /**
     * Frees the colours of the set; a null set is ignored.
     */
    public static void dispose(@Nullable GraphColorSet colors) {
        if (colors == null) {
            return;
        }
        for (Iterator iterator = colors.laneColors.iterator(); iterator.hasNext();) {
            ((Color) iterator.next()).dispose();
        }
        // Cleared so that a second dispose does not free the lane colours again.
        colors.laneColors.clear();
        colors.nodeColor.dispose();
        colors.locationColor.dispose();
    }
}
