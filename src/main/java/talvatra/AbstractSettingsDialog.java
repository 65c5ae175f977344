package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog that edits a settings object: {@link #setSettings} shows the settings (or, without them,
 * the defaults) in the fields, and OK writes the fields back into the settings before it closes. The
 * dialog's size is kept under its layout id for the next opening.
 */
public abstract class AbstractSettingsDialog extends BaseDialog {

    /**
     * Static, so all dialogs with the same layout id share one remembered size. Sizes are kept in
     * memory only and are guarded by synchronizing on the map.
     */
    private static final Map sizes = new HashMap();

    /** The mnemonics group of the dialog's controls, which the pages bind their controls to. */
    protected final OptionsModel dialogState = options;

    @Nullable
    private Persistable settings;
    @Nullable
    private String layoutId;

    protected AbstractSettingsDialog(int style, @Nullable DialogDisplayer owner) {
        super(style, owner);
    }

    /** Reads the settings into the fields. */
    protected abstract void loadSettings(Persistable settings);

    /** Writes the fields into the settings. */
    protected abstract void saveSettings(Persistable settings);

    /** Names the dialog's layout so that its size is kept between openings. */
    protected void registerLayout(@NotNull String id, @NotNull LayoutProvider provider) {
        this.layoutId = id;
        Shell shell = getShell();
        // The size is recorded on every close, replacing the one before.
        shell.addListener(SWT.Dispose, event -> {
            synchronized (sizes) {
                sizes.put(id, shell.getSize());
            }
        });
    }

    /** Gives the opened dialog the size it had when it was last closed. */
    @Override
    protected void onOpen() {
        super.onOpen();
        // A dialog without registerLayout keeps its default size.
        if (layoutId == null) {
            return;
        }
        Point size;
        synchronized (sizes) {
            size = (Point) sizes.get(layoutId);
        }
        if (size != null) {
            getShell().setSize(size);
        }
    }

    /** Shows the settings in the fields; null settings show the defaults, and OK then saves nothing. */
    protected void setSettings(@Nullable Persistable settings, @NotNull Persistable defaults) {
        this.settings = settings;
        loadSettings(settings != null ? settings : defaults);
    }

    @Override
    protected void onOk() {
        // With null settings the defaults were only shown, so OK writes nothing and the defaults
        // stay unchanged.
        if (settings != null) {
            saveSettings(settings);
        }
        super.onOk();
    }
}
