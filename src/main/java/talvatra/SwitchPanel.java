package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.jetbrains.annotations.Nullable;

/**
 * A panel that shows one of its children at a time, filling the panel, or none. It is as large as
 * its largest child wants to be, so switching does not change its size.
 */
public final class SwitchPanel extends Composite {

    @Nullable
    private Control shown;

    public SwitchPanel(Composite parent) {
        super(parent, SWT.NONE);
        setLayout(new SwitchLayout());
    }

    /** Shows the child and hides the others; null hides all. */
    public void show(@Nullable Control child) {
        // Showing the current child again skips the relayout, and calls after disposal are
        // ignored.
        if (isDisposed() || child == shown) {
            return;
        }
        shown = child;
        for (Control control : getChildren()) {
            // Null matches no child, so then every child is hidden.
            control.setVisible(control == child);
        }
        // layout(true) drops cached sizes, so the newly shown child gets laid out afresh.
        layout(true);
    }

    /**
     * Empty, so the subclass check never rejects this class.
     */
    @Override
    protected void checkSubclass() {
    }

    /** Lays the shown child over the whole panel; the size is the largest preferred size of the children. */
    private final class SwitchLayout extends Layout {

        @Override
        protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
            // Largest preferred width and height over all children, hidden ones included, so
            // switching keeps the size; e.g. 100x40 and 80x60 give 100x60.
            Point size = new Point(0, 0);
            for (Control control : composite.getChildren()) {
                Point preferred = Geometry.getPreferredSize(control);
                size.x = Math.max(size.x, preferred.x);
                size.y = Math.max(size.y, preferred.y);
            }
            // A given hint replaces the computed size in that direction.
            if (wHint != SWT.DEFAULT) {
                size.x = wHint;
            }
            if (hHint != SWT.DEFAULT) {
                size.y = hHint;
            }
            return size;
        }

        @Override
        protected void layout(Composite composite, boolean flushCache) {
            Rectangle area = composite.getClientArea();
            for (Control control : composite.getChildren()) {
                if (control == shown) {
                    control.setBounds(area);
                } else {
                    // Hides any child other than the shown one, also one added after the last
                    // show.
                    control.setVisible(false);
                }
            }
        }
    }
}
