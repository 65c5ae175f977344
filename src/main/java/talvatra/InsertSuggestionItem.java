/*
 * Menu action that asks a suggestion resource for text and inserts whatever text the resource
 * delivers into the message field.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class InsertSuggestionItem extends Action implements Consumer {
    private final NamedResource suggestion;
    private final MessageTextPanel messageField;

    public InsertSuggestionItem(NamedResource suggestion, MessageTextPanel messageField) {
        this.suggestion = suggestion;
        this.messageField = messageField;
        setName(suggestion.getName());
        setDescription("");
        init();
    }

    @Override
    protected boolean isEnabled() {
        return super.isEnabled() && suggestion.isActive();
    }

    @Override
    protected void perform() {
        // Running the action only registers this item as an observer; the text is inserted later,
        // when the resource calls consume.
        suggestion.addObserver(this);
    }

    public void insert(@NotNull String text) {
        MessageHistoryController.insertText(text, messageField);
    }

    @Override
    public void consume(@NotNull Object resource) {
        // The delivered object is cast to String, so a resource must deliver text.
        insert((String) resource);
    }
}
