package talvatra;

import org.jetbrains.annotations.NotNull;

/** The list of projects as the project actions see it: which projects may be removed, and showing a changed project. */
public interface ProjectListView {
    /** Whether the project may be removed from the list now (for instance, it is not open in a window). */
    boolean canRemove(@NotNull Project project);

    /** Shows the project's changed definition, such as a new name. */
    void updateProject(@NotNull Project project);
}
