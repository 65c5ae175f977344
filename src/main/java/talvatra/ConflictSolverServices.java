package talvatra;

import org.eclipse.swt.graphics.FontData;

/**
 * Services the conflict solver needs for tools, settings, windows and images.
 */
public interface ConflictSolverServices {

    EditorEnvironment getEnvironment();

    MergeToolRegistry getFileTypes();

    DiffProvider getMergeEngine();

    /** The keyboard shortcuts of the compare and conflict solver windows. */
    ShortcutSet getShortcuts();

    /** The font the compare and conflict solver windows show text in. */
    FontData getFontSettings();

    /** The window commands the conflict solver windows' tool bars and Window menus get. */
    WindowActions getWindowActions();

    /** How the two-sided compare of the common base looks. */
    DiffSettings getCompareSettings();

    /** How the three-way merge view of the conflict solver looks. */
    DiffSettings getMergeSettings();

    /** Whether white space counts and the tab width, for both views. */
    DiffViewOptions getEditorSettings();

    SolverListenerHub getWindowManager();

    ImageProvider getImages();
}
