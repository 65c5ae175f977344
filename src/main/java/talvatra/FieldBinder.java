package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Ties the editors of a form to the panels that check them, and checks them all in the order they were bound. */
public final class FieldBinder {

    /** One editor and the panel that checks it. */
    private static final class Binding {
        final EditorEvent editor;
        final ValidatingPanel panel;

        Binding(EditorEvent editor, ValidatingPanel panel) {
            this.editor = editor;
            this.panel = panel;
        }
    }

    private final List<Binding> bindings = new ArrayList<>();
    @Nullable
    private final EditorListener changeListener;

    public FieldBinder() {
        // No change listener, so edits are only checked on request.
        this(null);
    }

    /** A binder that also tells the listener of each change of a bound editor, so the form can be checked again. */
    public FieldBinder(@Nullable EditorListener changeListener) {
        this.changeListener = changeListener;
    }

    /** Has the panel check the editor's value whenever the form is checked. */
    public void bind(@NotNull EditorEvent editor, @NotNull ValidatingPanel panel) {
        // Binding the same editor twice checks it twice and, with a change listener, adds that
        // listener twice.
        bindings.add(new Binding(editor, panel));
        if (changeListener != null) {
            editor.addListener(changeListener);
        }
    }

    /**
     * Another name for bind.
     */
    public void register(@NotNull EditorEvent editor, @NotNull ValidatingPanel panel) {
        bind(editor, panel);
    }

    /**
     * Another name for bind.
     */
    public void addValidator(@NotNull EditorEvent editor, @NotNull ValidatingPanel panel) {
        bind(editor, panel);
    }

    /** Checks every bound editor with its panel, in the order bound; the first failure is thrown. */
    public void check() throws ValidationException {
        for (Binding binding : bindings) {
            // A failure stops the loop, so later bindings are not checked.
            binding.panel.validate(binding.editor);
        }
    }

    /**
     * Checks every bound editor with its panel; the first failure is thrown and nothing is
     * accepted. When all pass, each panel is told that its editor's value was accepted.
     */
    public void validate() throws ValidationException {
        check();
        // Reached only when every check passed. Panels accept in the order they were bound.
        for (Binding binding : bindings) {
            binding.panel.accept(binding.editor);
        }
    }
}
