/*
 * Marks a path as uncommittable because of a conflict, reports "Conflict" to a progress sink, and
 * keeps the visitor that created it.
 */
package talvatra;

class ConflictItem extends UncommittableItem {
    final StatusTreeVisitor owner;

    ConflictItem(StatusTreeVisitor owner, WorkingPath path, StatusKind kind) {
        super(path, kind);
        this.owner = owner;
    }

    @Override
    public void describeTo(ProgressSink2 progressSink2) {
        progressSink2.report("Conflict");
    }
}
