/*
 * Per-file merge state built from a SourceDescriptor. It exposes the descriptor's file, URLs and
 * change kind, three labels, and a writable flag that is the inverse of readOnly. Callers add
 * MergeItem sources and read them back through an unmodifiable view. The primary path is fixed at
 * construction: null when the descriptor is missing, otherwise the source URL, and if that is
 * null, the left URL.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class MergeSourceModel {
    /**
     * Backed by a HashSet, so adding a MergeItem equal to one already present leaves the set
     * unchanged.
     */
    private final Set sources;
    private final SourceDescriptor descriptor;
    /**
     * Listeners passed to addListener are collected here.
     */
    private final RenderCache listenerSet;
    private final boolean readOnly;
    private final Named2 sourceLabel;
    private final Named2 baseLabel;
    private final Named2 targetLabel;
    private RepoPath primary;
    private MergeOperation currentKind;

    public MergeSourceModel(@NotNull final SourceDescriptor descriptor, final boolean readOnly) {
        if (descriptor == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        this.sources = new HashSet();
        this.readOnly = readOnly;
        this.descriptor = descriptor;
        this.listenerSet = new RenderCache();
        this.sourceLabel = new LabelItem("Source " + descriptor.getFile());
        this.baseLabel = new LabelItem("Source " + descriptor.getFile());
        this.targetLabel = new LabelItem("Source " + descriptor.getFile());
        if (descriptor.isMissing()) {
            this.primary = null;
        }
        else if (descriptor.getSourceUrl() != null) {
            this.primary = descriptor.getSourceUrl();
        }
        else {
            this.primary = descriptor.getLeftUrl();
        }
    }

    public Named2 getSourceLabel() {
        return this.sourceLabel;
    }

    public Named2 getBaseLabel() {
        return this.baseLabel;
    }

    public Named2 getTargetLabel() {
        return this.targetLabel;
    }

    public Revision2 getSourceFile() {
        return this.descriptor.getFile();
    }

    public boolean isWritable() {
        return !this.readOnly;
    }

    /**
     * getTarget matches getPrimary only when the descriptor is not missing and has a source URL.
     */
    public RepoPath getTarget() {
        return this.descriptor.getSourceUrl();
    }

    public ChangeKind5 getChangeKind() {
        return this.descriptor.getChangeKind();
    }

    public RepoPath getBase() {
        return this.descriptor.getRightUrl();
    }

    public boolean hasBothSides() {
        // True only when both the left and right URLs are present and the descriptor is marked
        // copied.
        return this.descriptor.getLeftUrl() != null && this.descriptor.getRightUrl() != null && this.descriptor.isCopied();
    }

    public RepoPath getPrimary() {
        return this.primary;
    }

    public RepoPath getSecondary() {
        return this.descriptor.getLeftUrl();
    }

    public void addListener(final CacheListener listener) {
        this.listenerSet.add(listener);
    }

    public MergeOperation getCurrentKind() {
        return this.currentKind;
    }

    public void addSource(@NotNull final MergeItem e) {
        if (e == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        this.sources.add(e);
    }

    public Set getSources() {
        // The returned view is read-only but still shows sources added later through addSource.
        return Collections.unmodifiableSet((Set<?>)this.sources);
    }
}
