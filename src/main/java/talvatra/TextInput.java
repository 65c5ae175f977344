package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A single-line text field of a dialog, as TextField makes it. */
public interface TextInput {

    /** A bordered field, with a label when labelText is not null. */
    @NotNull
    static TextInput create(@Nullable String labelText, @NotNull Composite parent) {
        // The field is a TextField.
        return TextField.create(labelText, parent);
    }

    /**
     * The control to place in a form, which holds the label when there is one.
     */
    @NotNull
    Control getControl();

    /** The text, or null when the field is empty. */
    @Nullable
    String getText();

    /**
     * Null clears the field.
     */
    void setText(@Nullable String value);

    /** The trimmed text, or null when nothing but blanks was entered. */
    @Nullable
    String getValidValue();

    /**
     * The width asked for, in average characters of the field's font.
     */
    void setColumns(int columns);

    void selectAll();

    void grow();

    void addListener(@NotNull EditorListener listener);

    /** The trimmed text, or null for blanks (getValidValue). */
    @Nullable
    default String getValidText() {
        return getValidValue();
    }

    /** The trimmed text, or null for blanks (getValidValue). */
    @Nullable
    default String getTrimmedText() {
        return getValidValue();
    }

    /**
     * Same as addListener.
     */
    default void addEditorListener(@NotNull EditorListener listener) {
        addListener(listener);
    }

    /** Readies the field for a form: it takes the width left in its row (grow). */
    default void prepare() {
        grow();
    }
}
