package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The layout of the repositories a commit goes to, as the configured tag/branch layouts know it: supported when each of their URLs lies in an enabled layout. */
public final class TagBranchProjectLayout implements ProjectLayout {
    @NotNull
    private final TagBranchLayouts layouts;
    @NotNull
    private final List urls;

    /** The urls (SvnUrl) are those of the working copies committed from. */
    public TagBranchProjectLayout(@NotNull TagBranchLayouts layouts, @NotNull Collection urls) {
        this.layouts = layouts;
        // Copied, so later changes to the caller's collection do not change the answer.
        this.urls = new ArrayList(urls);
    }

    @Override
    public boolean isSupported() {
        // With no URLs there is nothing to commit to, so the layout counts as unsupported.
        if (urls.isEmpty()) {
            return false;
        }
        for (Iterator iterator = urls.iterator(); iterator.hasNext(); ) {
            // A single URL outside every found layout makes the whole commit unsupported. Each
            // element must be an SvnUrl.
            if (layouts.findLayout((SvnUrl) iterator.next(), true) == null) {
                return false;
            }
        }
        return true;
    }
}
