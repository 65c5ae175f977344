/*
 * Gathers the targets that a status walk reports under one root, so that a property can later be
 * set on each of them. Each callback turns the reported file into a target through the owner
 * task's context and appends it to the list the caller passed in. Unversioned and ignored entries
 * are dropped, and so are external directories.
 */
package talvatra;

import java.util.List;

class ChildCollector extends StatusHandlerAdapter {
    final List collected;
    final RepositoryLocation root;
    final SetPropertyTask owner;

    ChildCollector(SetPropertyTask owner, List collected, RepositoryLocation root) {
        this.owner = owner;
        this.collected = collected;
        this.root = root;
    }

    @Override
    public void onStatus(final RemoteStatus2 status) {
        final RepositoryLocation path = owner.context.createTarget(status.getFile(), NodeKindType.FILE).getTarget();
        Sets iterator = Sets.fromFileStatus(status);
        if (iterator == Sets.UNVERSIONED) {
            return;
        }
        if (iterator == Sets.IGNORED) {
            return;
        }
        collected.add(path);
    }

    @Override
    public void onStatusDir(final LocalStatus status) {
        final RepositoryLocation path = owner.context.createTarget(status.getFile(), NodeKindType.DIR).getTarget();
        // The root itself is reported too but skipped, so only its contents reach the list.
        if (path.equals(root)) {
            return;
        }
        if (status.isExternal()) {
            return;
        }
        DirectoryState iterator = DirectoryState.fromDirectoryStatus(status);
        if (iterator == DirectoryState.UNVERSIONED) {
            return;
        }
        if (iterator == DirectoryState.IGNORED) {
            return;
        }
        collected.add(path);
    }
}
