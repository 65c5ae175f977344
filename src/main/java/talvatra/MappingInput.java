package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The local path of an externals mapping as typed in a text field, relative to the directory that holds the property. */
final class MappingInput {
    @NotNull
    private final TextField field;

    MappingInput(@NotNull TextField field) {
        this.field = field;
    }

    /** The typed path, or null while the field holds nothing but blanks. */
    @Nullable
    public RepoPath getLocalPath() {
        String text = field.getText();
        // The text is trimmed so that surrounding blanks never become part of the path; a blank
        // field gives null, never an empty path.
        return text == null || text.trim().isEmpty() ? null : RepoPath.parse(text.trim());
    }

    /** Shows the path relative to the directory; null clears the field. */
    public void setLocalPath(@Nullable RepoPath path) {
        // Null is written as an empty field, so getLocalPath reads it back as null.
        field.setText(path != null ? path.getDisplay() : "");
    }
}
