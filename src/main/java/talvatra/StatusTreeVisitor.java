/*
 * Turns working-copy status callbacks into an ItemCollection of committable and uncommittable
 * items, filling several path sets along the way for the caller to read afterwards. File statuses
 * arrive through onStatus and directory statuses through onStatusDir, and both hand their work to
 * addStatusItem. addStatusItem maps each status change to an item and records replaced
 * directories, moved paths, conflicted files and, when trackMoves is set, directories that have no
 * counted child change. The constructor flags decide whether unversioned, missing and
 * property-changed entries are kept, and whether locked files are skipped. getItems is meant for
 * after the scan, because it merges file items that the resolver pairs as case changes.
 */
package talvatra;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Status.Kind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class StatusTreeVisitor extends StatusHandlerAdapter {
    private final ClientContext client;
    private final ItemCollection items = new ItemCollection();
    /**
     * Targets of directories whose change is REPLACED.
     */
    private final Set replacedPaths = new HashSet();
    /**
     * When trackMoves is set, this holds directories that have a status entry but no child change
     * other than REPLACED or MISSING seen so far.
     */
    private final Set missingPaths = new HashSet();
    /**
     * Unversioned directories that were added as items, so that onStatusDir can remove them again.
     */
    private final Set unversionedPaths = new HashSet();
    /**
     * Parents that have had a counted child change. Being in this set keeps a directory out of
     * missingPaths whatever the callback order.
     */
    private final Set excludedPaths = new HashSet();
    /**
     * Files with modified properties, recorded when includeConflicts is set or when the file got
     * an item.
     */
    private final Set conflictedPaths = new HashSet();
    /**
     * Every path whose status reports isMoved, whatever its change.
     */
    private final Set treeConflictPaths = new HashSet();
    /**
     * Files whose change is CONFLICTED.
     */
    private final Set obstructedPaths = new HashSet();
    private final CaseChangeResolver resolver;
    private final boolean includeUnversioned;
    private final boolean includeIgnored;
    private final boolean includeConflicts;
    private final boolean trackMoves;
    private final CommandEnvironment nodeFactory;
    private final boolean skipExternals;
    private final ProgressLabel progressLabel;
    /**
     * The parent last shown on the progress label, so the label is only rewritten when the scan
     * moves to another directory.
     */
    private RepositoryLocation lastScannedPath;

    public StatusTreeVisitor(ClientContext client, CommandEnvironment nodeFactory, boolean includeUnversioned, boolean includeIgnored, boolean includeConflicts, boolean trackMoves, boolean skipExternals, CaseChangeResolver resolver, ProgressLabel progressLabel) {
        this.client = client;
        this.skipExternals = skipExternals;
        this.progressLabel = progressLabel;
        this.includeUnversioned = includeUnversioned;
        this.includeIgnored = includeIgnored;
        this.includeConflicts = includeConflicts;
        this.trackMoves = trackMoves;
        this.resolver = resolver;
        this.nodeFactory = nodeFactory;
    }

    @Override
    public void onStatus(RemoteStatus2 status) {
        // Every file status is turned into a FILE node location before anything else is checked.
        RepositoryLocation location = this.nodeFactory.createTarget(status.getLocalFile(), NodeKindType.FILE).getTarget();
        // When skipExternals is set, a file with a lock gets no item and touches none of the path
        // sets.
        if (status.getLock() != null && this.skipExternals) {
            return;
        }
        WorkingPath path = new WorkingPath(location, false);
        StatusKind kind = StatusKind.of(status);
        // Added, replaced, merged, modified, moved or copied files whose line endings Subversion
        // would refuse are reported as blocked instead of committable.
        if ((kind == StatusKind.ADDED || kind == StatusKind.REPLACED || kind == StatusKind.MERGED || kind == StatusKind.MODIFIED || kind == StatusKind.MOVED || kind == StatusKind.COPIED) && this.isTextFile(status.getLocalFile())) {
            // Because && short-circuits, isTextFile and its property read run only for these six
            // kinds. A read failure there escapes onStatus as a ConflictException.
            this.items.add(new InconsistentEolItem(this, path, StatusKind.BLOCKED));
        } else if (kind == StatusKind.PHANTOM) {
            this.items.add(new PhantomItem(this, path, StatusKind.PHANTOM));
        } else if (kind == StatusKind.INACCESSIBLE) {
            this.items.add(new InaccessibleContentItem(this, path, StatusKind.INACCESSIBLE));
        } else {
            // A local MODIFIED or MERGED file that is also MODIFIED remotely becomes OUT_OF_DATE.
            // Its change is then taken from OUT_OF_DATE's getChange.
            if ((kind == StatusKind.MODIFIED || kind == StatusKind.MERGED) && RemoteKind.of(status) == RemoteKind.MODIFIED) {
                kind = StatusKind.OUT_OF_DATE;
            }

            // A file scheduled for deletion shows as missing, but its change is the deletion.
            boolean added = this.addStatusItem(path, status, status.getTextStatus() == Kind.deleted ? StatusChange.DELETED : (StatusChange) Verify.nonNull(kind.getChange()));
            // A file whose status led to no item is recorded only if includeConflicts is set. For
            // example, a missing file with includeIgnored off returns false and is left out
            // otherwise.
            if (status.isPropertyModified() && (this.includeConflicts || added)) {
                this.conflictedPaths.add(location);
            }
        }
    }

    @Override
    public void onStatusDir(LocalStatus status) {
        // Directories are resolved as DIR nodes, unlike the FILE nodes used in onStatus.
        RepositoryLocation location = this.nodeFactory.createTarget(status.getLocalFile(), NodeKindType.DIR).getTarget();
        LocalKind kind = LocalKind.of(status);
        // A directory first reported unversioned and now reported with a versioned kind loses
        // every UnversionedItem at its location. No item is added for the new status.
        if (this.unversionedPaths.contains(location) && kind != LocalKind.UNVERSIONED && kind != LocalKind.IGNORED) {
            Iterator iterator = this.items.iterator();

            while (iterator.hasNext()) {
                CommittableItem item = (CommittableItem) iterator.next();
                if (item instanceof UnversionedItem && item.getPath().getTarget().equals(location)) {
                    this.items.remove(item);
                }
            }

        } else {
            WorkingPath path = new WorkingPath(location, true);
            // NORMAL and EXTERNAL directories produce no item and skip addStatusItem, so they
            // never enter the replaced, moved or missing sets.
            if (kind != LocalKind.NORMAL && kind != LocalKind.EXTERNAL) {
                this.addStatusItem(path, status, (StatusChange) Verify.nonNull(kind.getChange()));
            }

        }
    }

    /**
     * Adds to the items every distinct location found for the conflict's mine, theirs, base and
     * working files, which is up to four paths.
     */
    public void addConflictPaths(@NotNull ConflictInfo2 conflict) {
        if (conflict == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            Iterator iterator = collectConflictPaths(this.nodeFactory, conflict).iterator();

            while (iterator.hasNext()) {
                RepositoryLocation location = (RepositoryLocation) iterator.next();
                this.items.addPath(location);
            }

        }
    }

    /**
     * These getters return read-only views of the live sets, so a call made during the scan also
     * sees paths added later.
     */
    public Set getConflicts() {
        return Collections.unmodifiableSet(this.conflictedPaths);
    }

    public Set getTreeConflicts() {
        return Collections.unmodifiableSet(this.treeConflictPaths);
    }

    public Set getReplacedPaths() {
        return Collections.unmodifiableSet(this.replacedPaths);
    }

    public Set getMissingPaths() {
        return Collections.unmodifiableSet(this.missingPaths);
    }

    public Set getObstructedPaths() {
        return Collections.unmodifiableSet(this.obstructedPaths);
    }

    /**
     * Coalescing runs on every call, and the collection itself is returned, not a copy.
     */
    public ItemCollection getItems() {
        this.coalesceItems();
        return this.items;
    }

    private boolean addStatusItem(@NotNull WorkingPath path, @NotNull Status2 status, @NotNull StatusChange change) {
        if (path == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else if (status == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
        } else if (change == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"2"}));
        } else {
            ContentState contentState = ContentState.of(status);
            // The parent is used both for the progress label and for move tracking further down.
            RepositoryLocation parent = path.getTarget().getParent(false);
            // A root path with no parent never updates the label. For example, three files in a
            // followed by one in b set the label twice.
            if (parent != null && !Objects.equals(this.lastScannedPath, parent)) {
                this.progressLabel.setText(Localizer.format("Scanning " + parent.getDisplayName()));
                this.lastScannedPath = parent;
            }

            boolean added;
            // A tree conflict takes precedence over every change value, but the moved and
            // trackMoves steps below still run for it.
            if (status.isTreeConflicted()) {
                this.items.add(new TreeConflictItem(this, path, StatusKind.CONFLICTED));
                added = true;
            } else if (change == StatusChange.ADDED) {
                this.items.add(new CommittableChange(path, ChangeKind.ADDED));
                added = true;
            } else if (change == StatusChange.DELETED) {
                this.items.add(new CommittableChange(path, ChangeKind.REMOVED));
                added = true;
            } else if (change == StatusChange.MOVED) {
                // The source is built from the status's parent path and the moved-from name as a
                // FILE node, even when the moved path is a directory.
                RepositoryLocation source = this.nodeFactory.createTarget(new File(status.getParentPath(), status.getMovedFrom().getName()), NodeKindType.FILE).getTarget();
                this.items.add(new MovedItem(path, source));
                added = true;
            } else if (change == StatusChange.REPLACED) {
                // Only replaced directories are recorded. A replaced file just gets its item.
                if (path.isDirectory()) {
                    this.replacedPaths.add(path.getTarget());
                }

                this.items.add(new CommittableChange(path, ChangeKind.REPLACED));
                added = true;
            } else if (change == StatusChange.MISSING) {
                // Missing entries are kept only when includeIgnored is set; otherwise no item is
                // added and false is returned.
                if (this.includeIgnored) {
                    this.items.add(new MissingItem(path));
                    added = true;
                } else {
                    added = false;
                }
            } else if (change != StatusChange.MODIFIED && change != StatusChange.MERGED) {
                if (change == StatusChange.NORMAL) {
                    // A NORMAL change with any content state other than UNCHANGED is recorded as a
                    // properties-only modification.
                    if (contentState != ContentState.UNCHANGED) {
                        this.items.add(new CommittableChange(path, ChangeKind.MODIFIED_PROPERTIES));
                        added = true;
                    } else {
                        added = false;
                    }
                } else if (change == StatusChange.COPIED) {
                    RepoPath movedFrom = status.getMovedFrom();
                    // A copy that has a moved-from path is treated as a move, with its source
                    // resolved the same way as in the MOVED branch.
                    if (movedFrom != null) {
                        RepositoryLocation location = this.nodeFactory.createTarget(new File(status.getParentPath(), movedFrom.getName()), NodeKindType.FILE).getTarget();
                        this.items.add(new MovedItem(path, location));
                    } else {
                        this.items.add(new CommittableChange(path, ChangeKind.COPIED));
                    }

                    added = true;
                } else if (change == StatusChange.UNVERSIONED) {
                    if (this.includeUnversioned) {
                        this.items.add(new UnversionedItem(path));
                        // Only unversioned directories are remembered, so onStatusDir can later
                        // drop them if versioned children appear.
                        if (path.isDirectory()) {
                            this.unversionedPaths.add(path.getTarget());
                        }

                        added = true;
                    } else {
                        added = false;
                    }
                } else if (change == StatusChange.CONFLICTED) {
                    this.items.add(new ConflictItem(this, path, StatusKind.CONFLICTED));
                    // Only conflicted files join obstructedPaths; conflicted directories get the
                    // item alone.
                    if (path.isFile()) {
                        this.obstructedPaths.add(path.getTarget());
                    }

                    added = true;
                } else if (change == StatusChange.OBSTRUCTED) {
                    this.items.add(new ObstructedItem(this, path, StatusKind.BLOCKED));
                    added = true;
                } else {
                    // Any other change value adds no item.
                    added = false;
                }
            } else {
                // The names read inverted: an unchanged content state gives plain MODIFIED_CONTENT, any
                // other state gives MODIFIED_CONTENT_PROPERTIES.
                if (contentState == ContentState.UNCHANGED) {
                    this.items.add(new CommittableChange(path, ChangeKind.MODIFIED_CONTENT));
                } else {
                    this.items.add(new CommittableChange(path, ChangeKind.MODIFIED_CONTENT_PROPERTIES));
                }

                added = true;
            }

            // This runs even when no item was added for the path.
            if (status.isMoved()) {
                this.treeConflictPaths.add(path.getTarget());
            }

            if (this.trackMoves) {
                // Any change other than REPLACED or MISSING excludes the parent and removes it
                // from missingPaths. For example, if directory d is reported and then file d/f is
                // modified, d is added and then removed. If d/f comes first, d is already excluded
                // and is never added.
                if (parent != null && change != StatusChange.REPLACED && change != StatusChange.MISSING) {
                    this.excludedPaths.add(parent);
                    this.missingPaths.remove(parent);
                }

                // Only directory statuses can enter missingPaths, since onStatus always builds
                // file paths.
                if (path.isDirectory() && !this.excludedPaths.contains(path.getTarget())) {
                    this.missingPaths.add(path.getTarget());
                }
            }

            return added;
        }
    }

    // Replaces file items that only differ in case by a single case-change item.
    private void coalesceItems() {
        // seen holds the left and right locations already merged. Every file item that the
        // resolver pairs is removed, but only the first item of a pair adds a CaseChangedItem at
        // the left location. For example, Foo.txt and foo.txt that resolve to the same pair are
        // both removed and replaced by one item.
        HashSet seen = new HashSet();
        Iterator iterator = this.items.iterator();

        while (iterator.hasNext()) {
            CommittableItem item = (CommittableItem) iterator.next();
            WorkingPath path = item.getPath();
            if (path.isFile()) {
                RepositoryLocation left = this.resolver.getLeft(path.getTarget());
                RepositoryLocation right = this.resolver.getRight(path.getTarget());
                if (left != null && right != null) {
                    this.items.remove(item);
                    if (!seen.contains(left) && !seen.contains(right)) {
                        seen.add(left);
                        seen.add(right);
                        this.items.add(new CaseChangedItem(WorkingPath.of(left, path.isDirectory())));
                    }
                }
            }
        }

    }

    /**
     * Returns true only for an existing file with an eol-style whose lines do not all end the same
     * way, which Subversion refuses to commit.
     */
    private boolean isTextFile(File file) {
        // Directories and files no longer on disk return false without reading any properties.
        if (!file.isFile()) {
            return false;
        } else {
            Map properties = this.readProperties(file);
            // A blank eol-style value counts as absent because getProperty trims it to null.
            if (getProperty(properties, "svn:eol-style") != null) {
                FileInputStream stream = null;

                boolean text;
                try {
                    stream = new FileInputStream(file);
                    text = ContentSniffer.hasMixedLineEnds(stream);
                } catch (IOException e) {
                    // The stream is closed in the finally block whether the read succeeds or
                    // fails.
                    throw new ConflictException(e);
                } finally {
                    IoUtil.closeQuietly((Closeable) stream);
                }

                return text;
            } else {
                return false;
            }
        }
    }

    @NotNull
    private Map readProperties(@NotNull File file) {
        if (file == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            Map properties;
            try {
                // Properties are fetched through the client's getFileProperties and parsed into a
                // map of names to PropertyValue.
                properties = PropertyValue.parseMap(this.client.getClient().getFileProperties(file));
            } catch (SubversionException e) {
                // Like a read failure in isTextFile, this aborts the whole status scan.
                throw new ConflictException(e);
            }
            if (properties == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
            } else {
                return properties;
            }
        }
    }

    /**
     * Collects each of the four conflict files as a FILE target. Files that findTarget cannot map
     * are skipped, and duplicates collapse in the set.
     */
    private static Set collectConflictPaths(CommandEnvironment environment, ConflictInfo2 conflict) {
        HashSet paths = new HashSet();
        WorkingPath path = environment.findTarget(conflict.getMine(), NodeKindType.FILE);
        if (path != null) {
            paths.add(path.getTarget());
        }

        path = environment.findTarget(conflict.getTheirs(), NodeKindType.FILE);
        if (path != null) {
            paths.add(path.getTarget());
        }

        path = environment.findTarget(conflict.getBase(), NodeKindType.FILE);
        if (path != null) {
            paths.add(path.getTarget());
        }

        path = environment.findTarget(conflict.getWorking(), NodeKindType.FILE);
        if (path != null) {
            paths.add(path.getTarget());
        }

        return paths;
    }

    @Nullable
    private static String getProperty(@NotNull Map properties, @NotNull String name) {
        if (properties == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else if (name == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
        } else {
            PropertyValue value = (PropertyValue) properties.get(name);
            // A missing property and a blank value both yield null.
            return value != null ? TextUtil.trimToNull(value.getTextValue()) : null;
        }
    }
}
