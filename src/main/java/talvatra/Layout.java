package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tag/branch layout of one project in a repository: the project's root URL, its trunk path and
 * the path patterns (such as branches/*) under which branches and tags lie, all relative to the
 * root. A disabled layout is kept but not used for lookups that ask for active layouts.
 */
public final class Layout implements Persistable, RepositoryLayout, RepositoryEntry, LayoutEntry {

    private static final String DEFAULT_TRUNK = "trunk";
    private static final String DEFAULT_BRANCHES = "branches/*";
    private static final String DEFAULT_TAGS = "tags/*";

    @Nullable
    private SvnUrl url;
    /**
     * Layouts start enabled, and read() also treats a missing flag as enabled.
     */
    private boolean enabled = true;
    @Nullable
    private RepoPath trunkPath;
    private List branchPatterns = new ArrayList();
    private List tagPatterns = new ArrayList();

    private Layout() {
    }

    /** An empty layout, without URL, for the serializer to fill. */
    @NotNull
    public static Layout create() {
        return new Layout();
    }

    /** The standard layout (trunk, branches/*, tags/*) rooted at the URL. */
    @NotNull
    public static Layout of(@NotNull SvnUrl url) {
        Layout layout = new Layout();
        layout.url = url;
        layout.trunkPath = RepoPath.parse(DEFAULT_TRUNK);
        layout.branchPatterns.add(RepoPath.parse(DEFAULT_BRANCHES));
        layout.tagPatterns.add(RepoPath.parse(DEFAULT_TAGS));
        return layout;
    }

    /** A separate layout with the same root, state, trunk and patterns. */
    @NotNull
    public static Layout copyOf(@NotNull Layout source) {
        Layout layout = new Layout();
        layout.url = source.url;
        layout.enabled = source.enabled;
        layout.trunkPath = source.trunkPath;
        // The pattern lists are copied, so later edits to one layout's lists leave the other's
        // alone. The URL and trunk path objects are shared.
        layout.branchPatterns = new ArrayList(source.branchPatterns);
        layout.tagPatterns = new ArrayList(source.tagPatterns);
        return layout;
    }

    @Nullable
    public SvnUrl getUrl() {
        return url;
    }

    public void setUrl(@Nullable SvnUrl url) {
        this.url = url;
    }

    /** The project root the trunk and patterns are relative to. */
    @Nullable
    public SvnUrl getRootUrl() {
        // Returns the same value as getUrl: the layout's URL is its root.
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Nullable
    public RepoPath getTrunkPath() {
        return trunkPath;
    }

    public void setTrunkPath(@Nullable RepoPath trunkPath) {
        this.trunkPath = trunkPath;
    }

    /** The branch patterns, RepoPaths relative to the root. */
    @NotNull
    public List getBranchPatterns() {
        // This is a read-only view; patterns are replaced through setBranchPatterns.
        return Collections.unmodifiableList(branchPatterns);
    }

    public void setBranchPatterns(@NotNull List patterns) {
        // Copied, so later changes to the caller's list do not reach the layout.
        branchPatterns = new ArrayList(patterns);
    }

    /** The tag patterns, RepoPaths relative to the root. */
    @NotNull
    public List getTagPatterns() {
        return Collections.unmodifiableList(tagPatterns);
    }

    public void setTagPatterns(@NotNull List patterns) {
        tagPatterns = new ArrayList(patterns);
    }

    /** The URLs of trunk, branches and tags this layout gives; the layout must have a URL. */
    @NotNull
    public LayoutMapping getMapping() {
        return LayoutMapping.of(this);
    }

    @Override
    public void write(@NotNull PropertyWriter writer) throws PersistenceException {
        // The URL is stored in encoded form, and read() parses it back with SvnUrl.parse.
        writer.writeString("url", url != null ? url.toEncodedString() : null);
        writer.writeBoolean("enabled", enabled);
        writer.writeString("trunk", trunkPath != null ? trunkPath.toString() : null);
        // Patterns are stored as a list, and toPaths() parses them back into RepoPaths.
        writer.writeStringList("branches", branchPatterns);
        writer.writeStringList("tags", tagPatterns);
    }

    @Override
    public void read(@NotNull PropertyReader2 reader) throws PersistenceException {
        String storedUrl = reader.readString("url", null);
        try {
            url = storedUrl != null ? SvnUrl.parse(storedUrl) : null;
        } catch (ConflictException e) {
            // An unparsable URL leaves the layout without URL; the list drops such layouts.
            url = null;
        }
        // A missing flag reads as enabled, the same as the field's default.
        enabled = reader.readBoolean("enabled", true);
        String trunk = reader.readString("trunk", null);
        trunkPath = trunk != null ? RepoPath.parse(trunk) : null;
        branchPatterns = toPaths(reader.readStringList("branches", Collections.emptyList()));
        tagPatterns = toPaths(reader.readStringList("tags", Collections.emptyList()));
    }

    private static List toPaths(List strings) {
        List paths = new ArrayList();
        for (Iterator i = strings.iterator(); i.hasNext(); ) {
            Object value = i.next();
            // Null entries are dropped. Every other entry is parsed from its toString text.
            if (value != null) {
                paths.add(RepoPath.parse(value.toString()));
            }
        }
        return paths;
    }

    /** The root URL, as shown to the user. */
    @Override
    public String toString() {
        // A layout without URL gives empty text, never null.
        return url != null ? url.toDecodedString() : "";
    }
}
