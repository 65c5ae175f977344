package talvatra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/** A group of labelled controls (buttons, labels) of one window whose texts get distinct keyboard mnemonics. */
public class OptionsModel {

    /**
     * The instance is created lazily under the class lock, and one group then serves every such
     * control.
     */
    private static OptionsModel instance;

    private final List<Control> controls = new ArrayList<>();

    /** A new, empty group. */
    @NotNull
    public static OptionsModel create() {
        return new OptionsModel();
    }

    /** The group shared by controls that belong to no window of their own. */
    @NotNull
    public static synchronized OptionsModel getInstance() {
        if (instance == null) {
            instance = new OptionsModel();
        }
        return instance;
    }

    /** Adds the control to the group; its mnemonic is chosen when the group is applied. */
    public void register(@NotNull Control control) {
        // Controls are kept in registration order, which decides which control keeps a contested
        // mnemonic.
        if (!controls.contains(control)) {
            controls.add(control);
        }
    }

    public void add(@NotNull Control control) {
        register(control);
    }

    /** Adds the control and gives the group's controls their mnemonics at once. */
    public void bind(@NotNull Control control) {
        register(control);
        apply();
    }

    public void commit() {
        apply();
    }

    public void activate() {
        apply();
    }

    /**
     * Gives every control of the group a mnemonic that no other control of the group has: a
     * mnemonic already in a text is kept, the others take the first free letter or digit,
     * preferring the first letters of words. A text with no free character gets none.
     */
    public void apply() {
        // Keys are stored lower-cased, so "&File" and "&format" claim the same key.
        Set<Character> used = new HashSet<>();
        List<Control> open = new ArrayList<>();
        for (Control control : controls) {
            // A disposed control stays listed but takes no part and claims no key.
            if (control.isDisposed()) {
                continue;
            }
            String text = getText(control);
            if (text == null || text.isEmpty()) {
                continue;
            }
            // In the first pass, explicit mnemonics claim their keys in order, and a later control
            // with the same key is reassigned in the second pass, like a control with no mnemonic.
            int index = mnemonicIndex(text);
            if (index >= 0 && !used.contains(Character.toLowerCase(text.charAt(index)))) {
                used.add(Character.toLowerCase(text.charAt(index)));
            } else {
                open.add(control);
            }
        }
        for (Control control : open) {
            // The old '&' is dropped before a new one is chosen, while "&&" escapes stay.
            String plain = stripMnemonic(getText(control));
            // For example, with 'o' taken, "Open Folder" becomes "Open &Folder".
            int index = chooseIndex(plain, used);
            if (index >= 0) {
                used.add(Character.toLowerCase(plain.charAt(index)));
                setText(control, plain.substring(0, index) + '&' + plain.substring(index));
            } else {
                // When no character is free, the text is set without any mnemonic, so an old
                // clashing one is removed.
                setText(control, plain);
            }
        }
    }

    private static int chooseIndex(String text, Set<Character> used) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A word starts at the start of the text or after any character that is not a letter
            // or digit, such as a space or '-'.
            boolean wordStart = i == 0 || !Character.isLetterOrDigit(text.charAt(i - 1));
            if (wordStart && Character.isLetterOrDigit(c) && !used.contains(Character.toLowerCase(c))) {
                return i;
            }
        }
        // The second pass takes any free letter or digit: "Open" with 'o' taken becomes "O&pen".
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c) && !used.contains(Character.toLowerCase(c))) {
                return i;
            }
        }
        return -1;
    }

    /** Index of the character after a single '&' in the text, or -1. */
    private static int mnemonicIndex(String text) {
        // The loop stops one character before the end, because a trailing '&' marks nothing.
        for (int i = 0; i < text.length() - 1; i++) {
            if (text.charAt(i) == '&') {
                if (text.charAt(i + 1) != '&') {
                    return i + 1;
                }
                // This skips the escaped pair "&&", which is a literal ampersand.
                i++;
            }
        }
        return -1;
    }

    private static String stripMnemonic(String text) {
        StringBuilder plain = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // "&&" stays escaped and a lone '&' is removed: "Save && &Close" becomes "Save &&
            // Close".
            if (c == '&' && i + 1 < text.length() && text.charAt(i + 1) == '&') {
                plain.append("&&");
                i++;
            } else if (c != '&') {
                plain.append(c);
            }
        }
        return plain.toString();
    }

    private static String getText(Control control) {
        if (control instanceof Button) {
            return ((Button) control).getText();
        }
        if (control instanceof Label) {
            return ((Label) control).getText();
        }
        if (control instanceof CLabel) {
            return ((CLabel) control).getText();
        }
        // Other control types give null here, so apply skips them.
        return null;
    }

    private static void setText(Control control, String text) {
        if (control instanceof Button) {
            ((Button) control).setText(text);
        } else if (control instanceof Label) {
            ((Label) control).setText(text);
        } else if (control instanceof CLabel) {
            ((CLabel) control).setText(text);
        }
    }
}
