package talvatra;

import org.jetbrains.annotations.NotNull;

/** The list of projects as the project actions see it: which projects may be removed, removing one, and showing a changed project. */
public interface ProjectListView {
    /** Whether the project may be removed from the list now: the list holds it. */
    boolean canRemove(@NotNull Project project);

    /** Takes the project out of the list; its working copies stay on disk. */
    void removeProject(@NotNull Project project);

    /** Shows the project's changed definition, such as a new name. */
    void updateProject(@NotNull Project project);
}
