package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The commit message of a repository-side change: the labelled message field, and as its options control a button that drops down the messages given earlier in this session, to insert one. */
public final class CommitMessagePanel {
    /** How many earlier messages the drop-down offers. */
    private static final int MAX_RECENT = 20;
    /** The messages taken from any panel in this session, newest first. */
    private static final List recentMessages = new ArrayList();

    private final Composite messageArea;
    private final MessageTextPanel messageField;
    private final HistoryPanel historyPanel;
    private final Control optionsControl;

    CommitMessagePanel(@Nullable String label, @NotNull MessageTextPanelFactory factory, @NotNull DialogDisplayer displayer, @NotNull Composite parent) {
        messageArea = new Composite(parent, SWT.NONE);
        messageField = factory.create(label, displayer, messageArea);
        GridBuilder grid = GridBuilder.create(messageArea);
        grid.addFillColumn();
        // The label row and its gap exist only when the field has a label control; the message
        // field fills the rest.
        Control labelControl = messageField.getLabelControl();
        if (labelControl != null) {
            grid.add(labelControl, grid.addRow(), 0);
            grid.addGapRow();
        }
        grid.add(messageField.getControl(), grid.addFillRow(), 0);

        historyPanel = new HistoryPanel("Recent Messages");
        // The button lives in the parent, not in the message area, so the caller places it on its
        // own.
        optionsControl = historyPanel.createControl(parent);
        // Runs after optionsControl is set, because the menu hangs on it. Built once, so it lists
        // only messages taken before this panel opened.
        historyPanel.setMenu(buildMenu());
    }

    /** The message field with its label. */
    @NotNull
    public Control getMessageControl() {
        return messageArea;
    }

    /** The button with the earlier messages. */
    @NotNull
    public Control getOptionsControl() {
        return optionsControl;
    }

    /** Tells the listener of every change of the message. */
    public void addChangeListener(@NotNull EditorListener listener) {
        messageField.addListener(listener);
    }

    /**
     * The message with uniform line ends, or null when none was given. A message taken here is
     * offered by the drop-down of every panel opened later in this session.
     */
    @Nullable
    public String getMessage() {
        String message = TextPanel.normalize(messageField.peekText());
        if (message != null) {
            // The list is static and shared by every panel, so each access holds its lock.
            synchronized (recentMessages) {
                // Removing first moves a repeated message to the top instead of listing it twice.
                recentMessages.remove(message);
                recentMessages.add(0, message);
                // Keeps the 20 newest; a 21st message drops the oldest.
                while (recentMessages.size() > MAX_RECENT) {
                    recentMessages.remove(recentMessages.size() - 1);
                }
            }
        }
        return message;
    }

    private org.eclipse.swt.widgets.Menu buildMenu() {
        SubmenuBuilder menu = new SubmenuBuilder(false, optionsControl);
        synchronized (recentMessages) {
            if (recentMessages.isEmpty()) {
                // An empty history still gives the button a menu, holding just this label.
                menu.addLabel("< No previous messages >");
            }
            for (Iterator it = recentMessages.iterator(); it.hasNext(); ) {
                menu.addItem(new HistoryEntryItem((String) it.next(), messageField));
            }
        }
        return menu.build();
    }
}
