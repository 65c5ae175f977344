package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The place of the project tree where projects go that the user has not put into a group: it
 * holds project leaves only, in order, and the tree has at most one.
 */
public final class DefaultInsertion extends ProjectNode implements ProjectContainer {

    private final List leaves = new ArrayList();

    /**
     * Private: instances come only from createDefault or create, and both start empty.
     */
    private DefaultInsertion() {
    }

    /** A new, empty default insertion for a project tree. */
    @NotNull
    public static DefaultInsertion createDefault() {
        return new DefaultInsertion();
    }

    /** An empty default insertion, filled when read from the projects file. */
    @NotNull
    public static DefaultInsertion create() {
        return new DefaultInsertion();
    }

    /** The leaves, in order; the list itself, so changes show in the tree. */
    @NotNull
    public List getLeaves() {
        return leaves;
    }

    /** The leaves, as the nodes this container holds. */
    @Override
    @NotNull
    public List getChildren() {
        return leaves;
    }

    /** Adds the project as a new leaf at the end. */
    @Override
    public void add(@NotNull Project project) {
        // Each call wraps the project in a new leaf, so adding the same project twice gives two
        // leaves.
        leaves.add(new ProjectLeaf(project));
    }

    /** A copy of the leaves. */
    @NotNull
    public Collection getItems() {
        return new ArrayList(leaves);
    }

    /** Puts the leaf at the index of the leaves. */
    public void insert(@NotNull ProjectLeaf leaf, int index) {
        // The index must be from 0 to the number of leaves, or IndexOutOfBoundsException is
        // thrown.
        leaves.add(index, leaf);
    }

    /** Takes the leaf out; false when it is not here. */
    public boolean remove(@NotNull ProjectLeaf leaf) {
        return leaves.remove(leaf);
    }

    @Override
    public void writeSettings(@NotNull PropertyWriter writer) throws PersistenceException {
        // The key "leaves" must match the one readSettings uses, which fills this same live list.
        writer.writeList("leaves", leaves);
    }

    @Override
    public void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
        reader.readList("leaves", leaves);
    }

    @Override
    public String toString() {
        return "DefaultInsertion[" + leaves.size() + " leaves]";
    }
}
