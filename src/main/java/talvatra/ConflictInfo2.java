/*
 * Sorts a set of Subversion conflict descriptors by kind into at most one text, one property and
 * one tree descriptor. It then answers which conflicts an item has and where its conflict files
 * lie. The private constructor is reached only through the static factory. Every file getter reads
 * the text descriptor except the property-reject one, and each returns null when its descriptor is
 * absent.
 */
package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

import org.apache.subversion.javahl.ConflictDescriptor;
import org.jetbrains.annotations.Nullable;

/** The conflicts Subversion records for one working-copy item: text conflict with its base, theirs, mine and working files, property conflict, tree conflict. */
public final class ConflictInfo2 {
    @Nullable
    private final ConflictDescriptor text;
    @Nullable
    private final ConflictDescriptor property;
    @Nullable
    private final ConflictDescriptor tree;

    private ConflictInfo2(@Nullable ConflictDescriptor text, @Nullable ConflictDescriptor property, @Nullable ConflictDescriptor tree) {
        this.text = text;
        this.property = property;
        this.tree = tree;
    }

    /** The conflicts of an item from its info's descriptors; null when it has none. */
    @Nullable
    public static ConflictInfo2 of(@Nullable Set<ConflictDescriptor> descriptors) {
        // A null or empty set gives null rather than an instance with no conflicts, so callers
        // must check for null; hasTreeConflict does that check.
        if (descriptors == null || descriptors.isEmpty()) {
            return null;
        }
        ConflictDescriptor text = null;
        ConflictDescriptor property = null;
        ConflictDescriptor tree = null;
        // If two descriptors share a kind, the one iterated last wins. Other kinds are skipped, so
        // a set holding only those still returns an instance whose three checks are all false.
        for (Iterator<ConflictDescriptor> it = descriptors.iterator(); it.hasNext(); ) {
            ConflictDescriptor descriptor = it.next();
            if (descriptor.getKind() == ConflictDescriptor.Kind.text) {
                text = descriptor;
            } else if (descriptor.getKind() == ConflictDescriptor.Kind.property) {
                property = descriptor;
            } else if (descriptor.getKind() == ConflictDescriptor.Kind.tree) {
                tree = descriptor;
            }
        }
        return new ConflictInfo2(text, property, tree);
    }

    /**
     * Accepts the null that of returns for an item without conflicts, answering false.
     */
    public static boolean hasTreeConflict(@Nullable ConflictInfo2 info) {
        return info != null && info.isTreeConflicted();
    }

    public boolean isTextConflicted() {
        return this.text != null;
    }

    public boolean isPropertyConflicted() {
        return this.property != null;
    }

    public boolean isTreeConflicted() {
        return this.tree != null;
    }

    /** The descriptor that explains the conflict: the tree conflict's if any, else the text or property conflict's. */
    @Nullable
    public ConflictDescriptor getDescriptor() {
        // For an item with both tree and text conflicts this gives the tree descriptor. The
        // property descriptor comes back only when neither of the others exists.
        return this.tree != null ? this.tree : this.text != null ? this.text : this.property;
    }

    @Nullable
    public File getBaseFile() {
        return this.text != null ? toFile(this.text.getBasePath()) : null;
    }

    @Nullable
    public File getTheirsFile() {
        return this.text != null ? toFile(this.text.getTheirPath()) : null;
    }

    @Nullable
    public File getMineFile() {
        return this.text != null ? toFile(this.text.getMyPath()) : null;
    }

    /** The conflicted working file, holding the conflict markers. */
    @Nullable
    public File getWorking() {
        return this.text != null ? toFile(this.text.getMergedPath()) : null;
    }

    /**
     * getBase, getTheirs and getMine delegate to the matching File getters and return the same
     * results.
     */
    @Nullable
    public File getBase() {
        return getBaseFile();
    }

    @Nullable
    public File getTheirs() {
        return getTheirsFile();
    }

    @Nullable
    public File getMine() {
        return getMineFile();
    }

    @Nullable
    public File getPropertyRejectFile() {
        return this.property != null ? toFile(this.property.getPropRejectAbspath()) : null;
    }

    @Nullable
    private static File toFile(@Nullable String path) {
        // A descriptor path that is null stays null instead of becoming a File.
        return path != null ? new File(path) : null;
    }
}
