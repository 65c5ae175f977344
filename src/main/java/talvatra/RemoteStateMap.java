package talvatra;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The versioned paths below a working-copy directory whose remote state a scan is to find, with their files and URLs. */
final class RemoteStateMap {
    private final WorkingCopyModel model;
    /**
     * urls and paths get the same keys while building; paths then shrinks as the processor removes
     * entries, while urls keeps them so getUrl still answers.
     */
    private final Map urls = new HashMap();
    private final Set paths = new HashSet();

    private RemoteStateMap(@NotNull WorkingCopyModel model) {
        this.model = model;
    }

    /**
     * Collects the versioned directories and files below the directory, not descending into
     * unversioned directories or externals; null when the directory itself is not versioned.
     */
    @Nullable
    public static RemoteStateMap build(@NotNull WorkingCopyModel model, @NotNull PathNode directory) {
        if (!directory.isVersioned()) {
            return null;
        }
        final RemoteStateMap map = new RemoteStateMap(model);
        final RepoPath rootPath = directory.getPath();
        model.visit(rootPath, new NodeMatcher() {
            @Override
            public boolean matches(PathNode node, Collection files, Collection subdirectories, PathNode parent) {
                // The root may itself be an external and is still scanned; externals deeper down
                // return false, so the walk does not enter them.
                if (!node.isVersioned() || (node.isExternal() && !node.getPath().equals(rootPath))) {
                    return false;
                }
                map.add(node.getPath(), node.getUrl());
                for (Iterator it = files.iterator(); it.hasNext(); ) {
                    Entry file = (Entry) it.next();
                    // Files without a URL are left out, as no repository state can be asked for
                    // them.
                    if (file.getUrl() != null) {
                        map.add(file.getPath(), file.getUrl());
                    }
                }
                return true;
            }
        });
        return map;
    }

    private void add(@NotNull RepoPath path, @NotNull SvnUrl url) {
        paths.add(path);
        urls.put(path, url);
    }

    public boolean contains(@NotNull RepoPath path) {
        return paths.contains(path);
    }

    /** The live set of paths; the processor removes each path it has assigned a state to. */
    @NotNull
    public Set getPaths() {
        return paths;
    }

    /** The repository URL the path was checked out from, or null for a path not in the map. */
    @Nullable
    public SvnUrl getUrl(@NotNull RepoPath path) {
        return (SvnUrl) urls.get(path);
    }

    /** The working-copy file of the path. */
    @NotNull
    public File getFile(@NotNull RepoPath path) {
        return model.getFileFor(path);
    }

    /** The working-copy path of a file below the model's root, or null for a file outside it. */
    @Nullable
    public RepoPath toPath(@NotNull File file) {
        // Absolute paths are compared as plain strings, without resolving links, so root and file
        // must be spelled the same way.
        File root = model.getRootFile();
        String rootName = root.getAbsolutePath();
        String name = file.getAbsolutePath();
        if (name.equals(rootName)) {
            return RepoPath.ROOT;
        }
        // Appending the separator keeps a sibling such as /wc2 from matching root /wc.
        if (!name.startsWith(rootName + File.separator)) {
            return null;
        }
        // The remainder keeps its leading separator: root /wc and file /wc/a/b give /a/b.
        return RepoPath.parse(name.substring(rootName.length()));
    }
}
