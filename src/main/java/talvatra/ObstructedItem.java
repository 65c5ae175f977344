/*
 * Marks an obstructed path as uncommittable and reports "Obstructed" to a progress sink.
 * StatusTreeVisitor creates it with kind BLOCKED.
 */
package talvatra;

class ObstructedItem extends UncommittableItem {
    final StatusTreeVisitor owner;

    ObstructedItem(StatusTreeVisitor owner, WorkingPath path, StatusKind kind) {
        super(path, kind);
        this.owner = owner;
    }

    @Override
    public void describeTo(ProgressSink2 progressSink2) {
        progressSink2.report("Obstructed");
    }
}
