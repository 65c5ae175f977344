package talvatra;

import org.jetbrains.annotations.NotNull;

/** Names repository URLs for menus by their path inside the tag and branch layout they belong to, such as "branches/1.2". */
public final class LayoutLabelFormatter {

    private final TagBranchLayouts layouts;

    public LayoutLabelFormatter(@NotNull TagBranchLayouts layouts) {
        this.layouts = layouts;
    }

    /** The URL's path below the root of its layout; the whole URL when no layout holds it. */
    @NotNull
    public String format(@NotNull SvnUrl url) {
        Layout layout = layouts.findLayout(url, true);
        SvnUrl root = layout != null ? layout.getUrl() : null;
        RepoPath path = root != null ? url.getPathRelativeTo(root) : null;
        // With no layout, no relative path or the root itself, the full decoded URL is shown
        // instead.
        if (path == null || path.isRoot()) {
            return url.toDecodedString();
        }
        return path.getRelativePath();
    }
}
