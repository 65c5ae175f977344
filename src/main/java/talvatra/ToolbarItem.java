package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/** A single flat tool bar button with an image and a tool tip; selecting it runs {@link #onSelect}. */
public class ToolbarItem {

    /**
     * The image may be null; then the text becomes the button's label instead of its tool tip.
     */
    private final Image image;
    private final String text;
    private ToolItem item;
    /**
     * Kept so a setEnabled before createControl still applies when the button is made.
     */
    private boolean enabled = true;

    protected ToolbarItem(Image image, String text) {
        this.image = image;
        this.text = text;
    }

    /** Makes the button's control in the parent; call once. */
    public Control createControl(Composite parent) {
        // A ToolItem needs a ToolBar parent, so every button gets a tool bar of its own, and that
        // is the control returned.
        ToolBar toolBar = new ToolBar(parent, SWT.FLAT);
        item = new ToolItem(toolBar, SWT.PUSH);
        if (image != null) {
            item.setImage(image);
            item.setToolTipText(text);
        } else {
            item.setText(text);
        }
        item.setEnabled(enabled);
        item.addListener(SWT.Selection, event -> onSelect());
        return toolBar;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The item is null before createControl and may be disposed with its parent.
        if (item != null && !item.isDisposed()) {
            item.setEnabled(enabled);
        }
    }

    /** Runs when the button is selected; by default it activates the item. */
    protected void onSelect() {
        // Subclasses override onSelect to take the selection themselves, or onActivate for the
        // action alone.
        onActivate();
    }

    /** What the button does; subclasses that do not take the selection themselves say it here. */
    protected void onActivate() {
    }
}
