/*
 * Marks a tree-conflicted path as uncommittable and reports "Tree Conflict" to a progress sink.
 * StatusTreeVisitor creates it with kind CONFLICTED.
 */
package talvatra;

class TreeConflictItem extends UncommittableItem {
    final StatusTreeVisitor owner;

    TreeConflictItem(StatusTreeVisitor owner, WorkingPath path, StatusKind kind) {
        super(path, kind);
        this.owner = owner;
    }

    @Override
    public void describeTo(ProgressSink2 progressSink2) {
        progressSink2.report("Tree Conflict");
    }
}
