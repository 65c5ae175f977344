package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A named group of the project tree holding groups, project leaves and (in the root) the default insertion; the root group is the whole tree. */
public final class ProjectGroup extends ProjectNode implements ProjectContainer {

    private String name;
    private final List children = new ArrayList();

    private ProjectGroup(@Nullable String name) {
        this.name = name;
    }

    /**
     * A new, empty root group.
     */
    @NotNull
    public static ProjectGroup create() {
        // The root is named "", while a registry group stays unnamed until its settings are read.
        return new ProjectGroup("");
    }

    /**
     * An empty group, named and filled when read from the projects file.
     */
    @NotNull
    public static ProjectGroup createForRegistry() {
        // With a null name, readSettings keeps null when the file has no "name".
        return new ProjectGroup(null);
    }

    public String getName() {
        return this.name;
    }

    public String getGroupName() {
        return this.name;
    }

    public void setGroupName(@NotNull String name) {
        this.name = name;
    }

    /**
     * The group's own list of child nodes, in order.
     */
    @NotNull
    public List getChildren() {
        // The live list: changes made through it change the group itself.
        return this.children;
    }

    /**
     * A copy of the child nodes.
     */
    @NotNull
    public Collection getItems() {
        return new ArrayList(this.children);
    }

    /**
     * Inserts the node at the index of the child list.
     */
    public void add(@NotNull ProjectNode node, int index) {
        // The index must lie between 0 and the child count, or List.add throws
        // IndexOutOfBoundsException.
        this.children.add(index, node);
    }

    /**
     * Adds the project as a new leaf at the end of this group.
     */
    public void add(@NotNull Project project) {
        this.children.add(new ProjectLeaf(project));
    }

    /**
     * Removes the node from this group's own children.
     */
    public boolean remove(@NotNull ProjectNode node) {
        // Matches by equals among this group's direct children only, removing the first match.
        return this.children.remove(node);
    }

    /**
     * Removes the project's leaf wherever it is in this group's subtree; false when not found.
     */
    public boolean remove(@NotNull Project project) {
        // Finds the first leaf for the project in tree order; any further leaves for the same
        // project stay.
        ProjectNode leaf = getNodeFor(project);
        if (leaf == null) {
            return false;
        }
        ProjectContainer container = containerOf(leaf);
        if (container == null) {
            return false;
        }
        DefaultInsertion insertion = container.getDefaultInsertion();
        if (insertion != null) {
            // The cast holds because getNodeFor only ever returns leaves.
            insertion.remove((ProjectLeaf) leaf);
            return true;
        }
        ProjectGroup group = container.getGroup();
        return group != null && group.remove(leaf);
    }

    /**
     * The group or default insertion in this subtree that directly holds the node, or null.
     */
    @Nullable
    public ProjectContainer containerOf(@NotNull ProjectNode node) {
        // Direct children are checked first, then subgroups depth-first in child order.
        if (this.children.contains(node)) {
            return this;
        }
        for (Iterator it = this.children.iterator(); it.hasNext(); ) {
            ProjectNode child = (ProjectNode) it.next();
            ProjectGroup group = child.getGroup();
            if (group != null) {
                ProjectContainer container = group.containerOf(node);
                if (container != null) {
                    return container;
                }
            }
            DefaultInsertion insertion = child.getDefaultInsertion();
            // Only the leaves of an insertion that is a child of this group or a subgroup are
            // checked.
            if (insertion != null && insertion.getLeaves().contains(node)) {
                return insertion;
            }
        }
        return null;
    }

    /**
     * The default insertion in this subtree, or null when there is none.
     */
    @Nullable
    public DefaultInsertion getDefaultContainer() {
        for (Iterator it = this.children.iterator(); it.hasNext(); ) {
            ProjectNode child = (ProjectNode) it.next();
            if (child.getDefaultInsertion() != null) {
                return child.getDefaultInsertion();
            }
            ProjectGroup group = child.getGroup();
            // The first default insertion in tree order wins; the subgroup is searched twice when
            // it has one.
            if (group != null && group.getDefaultContainer() != null) {
                return group.getDefaultContainer();
            }
        }
        return null;
    }

    /**
     * The leaf of the project in this subtree, or null.
     */
    @Nullable
    public ProjectNode getNodeFor(@NotNull Project project) {
        for (Iterator it = leaves().iterator(); it.hasNext(); ) {
            ProjectLeaf leaf = (ProjectLeaf) it.next();
            // Identity test, not equals.
            if (leaf.getProject() == project) {
                return leaf;
            }
        }
        return null;
    }

    /**
     * The projects of this subtree in tree order, as a new list.
     */
    @NotNull
    public List getProjects() {
        List projects = new ArrayList();
        for (Iterator it = leaves().iterator(); it.hasNext(); ) {
            projects.add(((ProjectLeaf) it.next()).getProject());
        }
        return projects;
    }

    private List leaves() {
        List leaves = new ArrayList();
        for (Iterator it = this.children.iterator(); it.hasNext(); ) {
            ProjectNode child = (ProjectNode) it.next();
            // A node that answers as both a leaf and a group counts only as a leaf.
            if (child.getLeaf() != null) {
                leaves.add(child.getLeaf());
            } else if (child.getGroup() != null) {
                leaves.addAll(child.getGroup().leaves());
            } else if (child.getDefaultInsertion() != null) {
                leaves.addAll(child.getDefaultInsertion().getLeaves());
            }
        }
        return leaves;
    }

    @Override
    public void writeSettings(@NotNull PropertyWriter writer) throws PersistenceException {
        writer.writeString("name", this.name);
        writer.writeList("children", this.children);
    }

    @Override
    public void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
        // The current name is the default when the file has no "name".
        this.name = reader.readString("name", this.name);
        reader.readList("children", this.children);
    }

    @Override
    public String toString() {
        // A null name prints as "null".
        return "ProjectGroup[" + this.name + ", " + this.children.size() + " children]";
    }
}
