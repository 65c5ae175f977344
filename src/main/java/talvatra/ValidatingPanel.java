package talvatra;

import org.jetbrains.annotations.NotNull;

/** A panel that checks the value of an editor bound to it and hears when the value was taken. */
public interface ValidatingPanel {

    /** Checks the editor's value; throws with the text to show when it cannot be used. A panel that checks nothing accepts every value. */
    default void validate(@NotNull EditorEvent editor) throws ValidationException {
        // A panel overriding this method replaces the forwarding, so validate(InputComponent) is
        // then not called.
        validate((InputComponent) editor);
    }

    /** The check of panels that name the editor by its input: by default validate(EditorEvent) passes on to it. */
    default void validate(@NotNull InputComponent input) throws ValidationException {
    }

    /** Called once the editor's value passed every check of the form. */
    default void accept(@NotNull EditorEvent editor) {
    }
}
