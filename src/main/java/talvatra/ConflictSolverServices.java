package talvatra;

/**
 * Services the conflict solver needs for tools, settings, windows and images.
 */
public interface ConflictSolverServices {

    EditorEnvironment getEnvironment();

    MergeToolRegistry getFileTypes();

    DiffProvider getMergeEngine();

    UiSettings2 getContext();

    AcceleratorPreferences getPreferences();

    SolverListenerHub getWindowManager();

    DisplaySettings getDisplayConfig();

    ImageProvider getImages();
}
