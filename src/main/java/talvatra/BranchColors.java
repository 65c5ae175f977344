/*
 * Holds three colors for painting branch entries: a light fill for modified entries, another for
 * added ones, and a darker text color. initialize must run first; until then colorFor and
 * getTextColor return null.
 */
package talvatra;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

final class BranchColors {
    private Color modifiedColor;
    private Color addedColor;
    private Color copiedColor;

    public BranchColors() {
    }

    public void initialize(Display display) {
        this.modifiedColor = new Color(display, 255, 241, 191);
        this.addedColor = new Color(display, 217, 255, 217);
        this.copiedColor = new Color(display, 64, 128, 64);
    }

    /**
     * Calling this before initialize throws NullPointerException, since the fields are only set
     * there.
     */
    public void dispose() {
        this.modifiedColor.dispose();
        this.addedColor.dispose();
        this.copiedColor.dispose();
    }

    /**
     * Modified entries get the modified color; all others get the added color.
     */
    public Color colorFor(ModificationState entry) {
        return ((ModificationState) entry).isModified()
                ? this.modifiedColor
                : this.addedColor;
    }

    public Color getTextColor() {
        return this.copiedColor;
    }
}
