/*
 * Wraps a single project as a leaf of the project tree, through which groups find their projects;
 * the leaf writes and reads its project as the object under the key project.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** A project in the project tree. */
public final class ProjectLeaf extends ProjectNode {

    private Project project;

    public ProjectLeaf(@NotNull Project project) {
        this.project = project;
    }

    /**
     * Leaves the project null until readSettings fills it; it is reached only through create.
     */
    private ProjectLeaf() {
    }

    /**
     * An empty leaf, filled when read from the projects file.
     */
    @NotNull
    public static ProjectLeaf create() {
        return new ProjectLeaf();
    }

    @NotNull
    public Project getProject() {
        return this.project;
    }

    /**
     * The project this leaf stands for.
     */
    @NotNull
    public Project getDefinition() {
        return this.project;
    }

    /**
     * Needs the project to be set, either by the public constructor or by readSettings.
     */
    public String getProjectName() {
        return this.project.getName();
    }

    @Override
    public void writeSettings(@NotNull PropertyWriter writer) throws PersistenceException {
        writer.writeObject("project", this.project);
    }

    @Override
    public void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
        this.project = (Project) reader.readObject("project", this.project);
    }

    @Override
    public String toString() {
        // Unlike getProjectName, this prints null for a leaf whose project has not been read yet.
        return "ProjectLeaf[" + (this.project != null ? this.project.getName() : null) + "]";
    }
}
