package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog page that edits one mapping of a list, such as one svn:externals entry: it shows the
 * mapping (or nothing for a new one), checks the input against the other mappings of the list when
 * OK is pressed, and hands the saved mapping to a consumer.
 */
public abstract class BasePage extends MultiEditorDialog implements ValidatingPanel {

    /** The window name under which tools find the page. */
    private static final String NAME_KEY = "name";

    @NotNull
    private final String dialogName;
    @Nullable
    private Object mapping;
    @NotNull
    private Collection others = Collections.emptyList();
    @Nullable
    private Consumer consumer;

    protected BasePage(@NotNull String title, @Nullable String message, @NotNull String dialogName, @Nullable DialogDisplayer displayer) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, message, null, displayer);
        this.dialogName = dialogName;
        setTitle(title);
    }

    /**
     * Opens the page on the mapping, or on an empty page when it is null. On OK the input is checked
     * against each of the other mappings and the saved mapping goes to the consumer.
     */
    public void edit(@Nullable Object mapping, @NotNull Collection others, @NotNull Consumer consumer) {
        this.mapping = mapping;
        this.others = others;
        this.consumer = consumer;
        show(CommandContext.DUMMY);
    }

    /** Checks an editor bound to this page as the page's handleEvent does. */
    @Override
    public void validate(@NotNull EditorEvent editor) throws ValidationException {
        // Editors bound to the page report through validate, so both paths use the same check.
        handleEvent(editor);
    }

    /** Checks the changed editor; the check fails by throwing a ValidationException with the text to show. */
    public abstract void handleEvent(@NotNull EditorEvent event);

    /** Gives the focus to the page's first field. */
    protected abstract void focusUrl();

    /** Fails when the input clashes with the other mapping, such as one for the same path. */
    protected abstract void validateMapping(@NotNull Object other) throws ValidationException;

    /** Writes the input into the mapping (a new one when it is null) and hands it to the consumer. */
    protected abstract void saveMappingObject(@Nullable Object mapping, @NotNull Consumer consumer);

    /** Shows the mapping in the page's fields. */
    protected abstract void loadMappingObject(@NotNull Object mapping);

    @Override
    protected void initShell(@NotNull Shell shell) {
        shell.setData(NAME_KEY, dialogName);
    }

    @Override
    protected void initDialog() {
        // For a new mapping (null), the fields stay as built.
        if (mapping != null) {
            loadMappingObject(mapping);
        }
    }

    @Override
    protected void setInitialFocus() {
        focusUrl();
    }

    @Override
    protected void handleResult(int result) {
        if (result == OK) {
            try {
                // Every other mapping is checked. The edited mapping itself is skipped by identity
                // so that it cannot clash with itself.
                for (Iterator it = others.iterator(); it.hasNext(); ) {
                    Object other = it.next();
                    if (other != mapping) {
                        validateMapping(other);
                    }
                }
            } catch (ValidationException e) {
                // On a clash, the message is shown and super.handleResult is not called, so OK
                // does not go through and the input stays.
                updateStatus(e.getMessage(), false);
                return;
            }
        }
        super.handleResult(result);
    }

    @Override
    protected void collectValues() {
        // No consumer means edit was never called, and then nothing is saved.
        if (consumer != null) {
            // Saved before super.collectValues runs; with a null mapping, the subclass creates a
            // new one.
            saveMappingObject(mapping, consumer);
        }
        super.collectValues();
    }
}
