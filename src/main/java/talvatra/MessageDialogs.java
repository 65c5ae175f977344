package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Shows the program's modal message, warning, error and confirmation boxes over a dialog owner. Each takes a title, a message, optional details below it and a flag: when set, the box asks for attention (a beep), and a confirmation shows a warning icon instead of a question. */
public final class MessageDialogs {

    private MessageDialogs() {
    }

    public static void showError(String title, String message, @Nullable String details, boolean alert, @Nullable DialogDisplayer owner) {
        open(SWT.ICON_ERROR | SWT.OK, title, message, details, null, alert, owner);
    }

    /**
     * An alias of showError; the alias methods below likewise only pass on to showWarning or
     * showInfo.
     */
    public static void error(String title, String message, @Nullable String details, boolean alert, @Nullable DialogDisplayer owner) {
        showError(title, message, details, alert, owner);
    }

    public static void showWarning(String title, String message, @Nullable String details, boolean alert, @Nullable DialogDisplayer owner) {
        open(SWT.ICON_WARNING | SWT.OK, title, message, details, null, alert, owner);
    }

    public static void warn(String title, String message, @Nullable String details, boolean alert, @Nullable DialogDisplayer owner) {
        showWarning(title, message, details, alert, owner);
    }

    public static void warning(String title, String message, @Nullable String details, boolean alert, @Nullable DialogDisplayer owner) {
        showWarning(title, message, details, alert, owner);
    }

    public static void showInfo(String title, String message, @Nullable String details, boolean alert, @Nullable DialogDisplayer owner) {
        open(SWT.ICON_INFORMATION | SWT.OK, title, message, details, null, alert, owner);
    }

    public static void info(String title, String message, @Nullable String details, boolean alert, @Nullable DialogDisplayer owner) {
        showInfo(title, message, details, alert, owner);
    }

    public static void showInformation(String title, String message, @Nullable String details, boolean alert, @Nullable DialogDisplayer owner) {
        showInfo(title, message, details, alert, owner);
    }

    public static void showMessage(String title, String message, @Nullable String details, boolean alert, @Nullable DialogDisplayer owner) {
        showInfo(title, message, details, alert, owner);
    }

    public static void show(String title, String message, @Nullable String details, boolean alert, @Nullable DialogDisplayer owner) {
        showInfo(title, message, details, alert, owner);
    }

    /**
     * Asks a question with an OK button labelled buttonLabel and a Cancel button; true when the
     * user chose the OK button. With cautious set, the box warns instead of asking.
     */
    public static boolean confirm(String title, String message, @Nullable String details, @Nullable String buttonLabel, boolean cautious, @Nullable DialogDisplayer owner) {
        // The cautious flag picks the warning icon and also turns on the beep in open.
        int style = (cautious ? SWT.ICON_WARNING : SWT.ICON_QUESTION) | SWT.OK | SWT.CANCEL;
        // Any other result counts as no, including SWT.CANCEL when the display is gone.
        return open(style, title, message, details, buttonLabel, cautious, owner) == SWT.OK;
    }

    /**
     * Opens the box on the UI thread (waiting for it from any other thread) and returns the SWT id
     * of the button chosen; SWT.CANCEL when the display is gone.
     */
    private static int open(int style, String title, String message, @Nullable String details, @Nullable String okLabel, boolean alert, @Nullable DialogDisplayer owner) {
        Integer result = Environment.syncCall(() -> openOnUiThread(style, title, message, details, okLabel, alert, owner), null);
        // A null result means no live display ran the box; that counts as Cancel.
        return result != null ? result : SWT.CANCEL;
    }

    private static int openOnUiThread(int style, String title, String message, @Nullable String details, @Nullable String okLabel, boolean alert, @Nullable DialogDisplayer owner) {
        Display display = Display.getCurrent();
        // A closed owner has no usable shell, so fall back to the active shell, then to a
        // temporary one.
        Shell parent = owner != null && owner.isOpen() ? owner.getShell() : null;
        Shell temporary = null;
        if (parent == null) {
            parent = display.getActiveShell();
        }
        if (parent == null) {
            // A MessageBox needs a parent shell; this one is disposed in finally once the box has
            // closed.
            temporary = new Shell(display);
            parent = temporary;
        }
        try {
            // APPLICATION_MODAL blocks input to all of the program's windows until the box closes.
            MessageBox box = new MessageBox(parent, style | SWT.APPLICATION_MODAL);
            box.setText(title != null ? title : "");
            box.setMessage(text(message, details));
            // A null or empty label keeps SWT's own OK label; only the OK button is ever
            // relabelled.
            if (okLabel != null && !okLabel.isEmpty()) {
                Map<Integer, String> labels = new HashMap<>();
                labels.put(SWT.OK, okLabel);
                box.setButtonLabels(labels);
            }
            if (alert) {
                // The beep comes before open because open blocks until the box is closed.
                display.beep();
            }
            return box.open();
        } finally {
            if (temporary != null) {
                temporary.dispose();
            }
        }
    }

    /**
     * Null message and null or empty details both become empty text; ("Failed", "E1") gives
     * "Failed\n\nE1", ("", "E1") gives "E1".
     */
    @NotNull
    static String text(@Nullable String message, @Nullable String details) {
        String text = message != null ? message : "";
        if (details != null && !details.isEmpty()) {
            text = text.isEmpty() ? details : text + "\n\n" + details;
        }
        return text;
    }
}
