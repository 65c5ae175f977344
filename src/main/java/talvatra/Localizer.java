package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/** Translates the program's English texts through the bundle of the user's language; an untranslated text shows as it is. */
public final class Localizer {
    private static final String BUNDLE = "talvatra.messages";
    private static final String ELLIPSIS = "...";
    /**
     * Keyed by Display; each value maps an icon name to its Image. It is only touched inside the
     * synchronized icon().
     */
    private static final Map ICONS = new HashMap();
    private static ResourceBundle bundle;
    /**
     * Kept apart from bundle, so a missing bundle (null) is also looked up only once.
     */
    private static boolean bundleLoaded;

    private Localizer() {
    }

    /** The translation of the given English text, or the text itself. */
    @NotNull
    public static String localize(@NotNull String text) {
        ResourceBundle bundle = bundle();
        // getString throws MissingResourceException for an absent key. Checking first lets an
        // untranslated text fall back to itself.
        if (bundle != null && bundle.containsKey(text)) {
            return bundle.getString(text);
        }
        return text;
    }

    /** The text of a cancel button. */
    @NotNull
    public static String localize() {
        return getCancel();
    }

    @NotNull
    public static String translate(@NotNull String text) {
        return localize(text);
    }

    @NotNull
    public static String get(@NotNull String text) {
        return localize(text);
    }

    @NotNull
    public static String getText(@NotNull String text) {
        return localize(text);
    }

    @NotNull
    public static String message(@NotNull String text) {
        return localize(text);
    }

    @NotNull
    public static String format(@NotNull String text) {
        return localize(text);
    }

    /** The label of an action, translated. */
    @NotNull
    public static String toActionLabel(@NotNull String label) {
        return localize(label);
    }

    /** The translated label as menu text: a literal '&' is doubled so that it is no mnemonic. */
    @NotNull
    public static String toMenuText(@NotNull String label) {
        // The doubling is done after translation, so an '&' inside a translation also stays
        // literal.
        return localize(label).replace("&", "&&");
    }

    /** Marks a shortened text with an ellipsis. */
    @NotNull
    public static String ellipsize(@NotNull String text) {
        return text + ELLIPSIS;
    }

    @NotNull
    public static String title() {
        return localize("Value");
    }

    @NotNull
    public static String getCancel() {
        return localize("Cancel");
    }

    @NotNull
    public static String getAddLabel() {
        return localize("Add");
    }

    @NotNull
    public static String getFilesLabel() {
        return localize("Files");
    }

    @NotNull
    public static String getDirectoriesLabel() {
        return localize("Directories");
    }

    @NotNull
    public static String getDefaultText() {
        return localize("Choose what to do and click OK.");
    }

    @NotNull
    public static String dragDropCancel() {
        return localize("Cancel Drag and Drop");
    }

    /** The header icon of a dialog that edits a property. */
    @NotNull
    public static Image editIcon() {
        return icon("property-edit.png");
    }

    /** The header icon of a dialog that adds a property. */
    @NotNull
    public static Image addIcon() {
        return icon("property-add.png");
    }

    /** Loads an icon once per display; it lives as long as the display. */
    @NotNull
    private static synchronized Image icon(@NotNull String name) {
        // The calling UI thread's display. Images are cached per display and each is created on
        // the display that draws it.
        Display display = Display.getCurrent();
        Map images = (Map) ICONS.computeIfAbsent(display, d -> new HashMap());
        Image image = (Image) images.get(name);
        if (image == null) {
            // A relative resource name, so the icons folder sits in this class's package.
            try (InputStream in = Localizer.class.getResourceAsStream("icons/" + name)) {
                if (in == null) {
                    throw new IllegalStateException("Missing icon " + name);
                }
                image = new Image(display, in);
            } catch (IOException e) {
                throw new IllegalStateException("Could not read icon " + name, e);
            }
            // Never disposed here; the image stays cached for as long as the display keeps its
            // entry.
            images.put(name, image);
        }
        return image;
    }

    /** The bundle of the user's language, looked up once; null when the program has none. */
    private static synchronized ResourceBundle bundle() {
        // A failed lookup is remembered too, since bundleLoaded is set either way, so it is not
        // retried.
        if (!bundleLoaded) {
            try {
                // The default locale is read only on first use; a later change of it is not seen.
                bundle = ResourceBundle.getBundle(BUNDLE, Locale.getDefault());
            } catch (MissingResourceException e) {
                bundle = null;
            }
            bundleLoaded = true;
        }
        return bundle;
    }
}
