/*
 * Menu action that inserts one stored history message into the message field at the selection.
 */
package talvatra;

final class HistoryEntryItem extends Action {
    private final String text;
    private final MessageTextPanel messageField;

    HistoryEntryItem(String text, MessageTextPanel messageField) {
        this.text = text;
        this.messageField = messageField;
        // Newlines become slashes so the label fits on one line; a label over 40 chars keeps its
        // first 40 and gets '...' appended.
        String label = text.replace('\n', '/');
        if (label.length() > 40) {
            label = label.substring(0, 40) + "...";
        }
        setName(label);
        setDescription("");
    }

    @Override
    protected void perform() {
        MessageHistoryController.insertText(text, messageField);
    }
}
