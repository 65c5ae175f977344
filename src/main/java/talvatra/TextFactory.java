package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/** Makes the texts of labels and buttons, translated, and the labels that show them. */
public final class TextFactory {
    private TextFactory() {
    }

    @NotNull
    public static String translate(@NotNull String text) {
        return Localizer.localize(text);
    }

    @NotNull
    public static String text(@NotNull String text) {
        return translate(text);
    }

    /** The text of a button or label. */
    @NotNull
    public static String create(@NotNull String text) {
        return translate(text);
    }

    /** The text of a label in front of a field, e.g. "Path:". */
    @NotNull
    public static String toLabel(@NotNull String text) {
        // The colon is added after translating, so only the bare word is looked up: "Path" is
        // translated, then ":" is appended.
        return translate(text) + ":";
    }

    /** A label with the translated text. */
    @NotNull
    public static Label create(@NotNull String text, @NotNull Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(translate(text));
        return label;
    }

    /** A label in bold that heads a group of settings. */
    @NotNull
    public static Label createTitleLabel(@NotNull String text, @NotNull Composite parent) {
        // Bold is derived from the label's current font, keeping its name and size.
        Label label = create(text, parent);
        FontData[] data = label.getFont().getFontData();
        for (FontData item : data) {
            item.setStyle(item.getStyle() | SWT.BOLD);
        }
        Font bold = new Font(label.getDisplay(), data);
        label.setFont(bold);
        // The bold font belongs to this label and is freed along with it.
        label.addDisposeListener(e -> bold.dispose());
        return label;
    }
}
