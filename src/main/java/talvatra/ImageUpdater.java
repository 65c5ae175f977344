package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Animates a busy indicator while enabled: every frame interval it hands the next frame to
 * updateImage, and null once disabled. The frames are drawn for the control's display and live
 * as long as the control.
 */
public abstract class ImageUpdater {

    /**
     * Frames are 16 pixels square, and the ring has as many dots as there are frames.
     */
    private static final int SIZE = 16;
    private static final int FRAME_COUNT = 8;
    private static final int FRAME_MILLIS = 100;

    @NotNull
    private final Control control;
    @Nullable
    private Image[] frames;
    private int frame;
    private boolean enabled;
    /**
     * One Runnable kept for the object's lifetime, because timerExec(-1, tick) cancels only the
     * same instance that was scheduled.
     */
    private final Runnable tick = this::nextFrame;

    protected ImageUpdater(@NotNull Control control) {
        this.control = control;
        // The frames hold native images and are released with the control. Clearing enabled makes
        // a tick that is already queued stop without drawing.
        control.addListener(SWT.Dispose, event -> {
            enabled = false;
            disposeFrames();
        });
    }

    /** Shows the next frame of the busy image, or no image. */
    protected abstract void updateImage(@Nullable Image image);

    /** Starts or stops the animation; stopping clears the image. */
    public void setEnabled(boolean enabled) {
        // Enabling twice would start a second timer chain and double the speed, so an unchanged
        // state is ignored. So is any call once the control is disposed.
        if (this.enabled == enabled || control.isDisposed()) {
            return;
        }
        this.enabled = enabled;
        Display display = control.getDisplay();
        if (enabled) {
            // Every start shows the first frame at once, then schedules the rest.
            frame = 0;
            nextFrame();
        } else {
            // A negative delay removes the pending tick.
            display.timerExec(-1, tick);
            updateImage(null);
        }
    }

    private void nextFrame() {
        if (!enabled || control.isDisposed()) {
            return;
        }
        Image[] images = getFrames();
        updateImage(images[frame]);
        // The index wraps after the last frame: 8 frames at 100 ms make one turn every 0.8 s.
        frame = (frame + 1) % images.length;
        control.getDisplay().timerExec(FRAME_MILLIS, tick);
    }

    /** A ring of dots, the brightest one moving a step each frame. */
    @NotNull
    private Image[] getFrames() {
        // The frames are built on the first tick and reused until the control is disposed.
        if (frames == null) {
            Display display = control.getDisplay();
            frames = new Image[FRAME_COUNT];
            // The control's background at build time fills each frame, so the icon blends in. A
            // later background change is not picked up.
            Color background = control.getBackground();
            for (int i = 0; i < FRAME_COUNT; i++) {
                Image image = new Image(display, SIZE, SIZE);
                GC gc = new GC(image);
                try {
                    gc.setAntialias(SWT.ON);
                    gc.setBackground(background);
                    gc.fillRectangle(0, 0, SIZE, SIZE);
                    for (int dot = 0; dot < FRAME_COUNT; dot++) {
                        double angle = 2 * Math.PI * dot / FRAME_COUNT;
                        // The top-left corner of a 3-pixel dot is centred on 8 with a radius of
                        // 5.5. For dot 0 that gives x = round(12.0) = 12 and y = round(6.5) = 7.
                        // All dots stay within 1..14.
                        int x = (int) Math.round(SIZE / 2.0 - 1.5 + Math.cos(angle) * 5.5);
                        int y = (int) Math.round(SIZE / 2.0 - 1.5 + Math.sin(angle) * 5.5);
                        // This is how many steps dot trails the lead dot of frame i. Adding
                        // FRAME_COUNT keeps it non-negative: i = 0, dot = 7 gives 1. Age 0 is
                        // darkest, ages 1 and 2 are middle, and the rest are light.
                        int age = (i - dot + FRAME_COUNT) % FRAME_COUNT;
                        gc.setBackground(display.getSystemColor(age == 0 ? SWT.COLOR_WIDGET_DARK_SHADOW
                                : age < 3 ? SWT.COLOR_WIDGET_NORMAL_SHADOW : SWT.COLOR_WIDGET_LIGHT_SHADOW));
                        gc.fillOval(x, y, 3, 3);
                    }
                } finally {
                    // The GC is released even when drawing throws.
                    gc.dispose();
                }
                frames[i] = image;
            }
        }
        return frames;
    }

    private void disposeFrames() {
        if (frames != null) {
            for (Image image : frames) {
                image.dispose();
            }
            // Nulling the array lets a second dispose event pass without disposing the images
            // twice.
            frames = null;
        }
    }
}
