/*
 * Marks a path whose status kind is PHANTOM as uncommittable and reports "Phantom" to a progress
 * sink.
 */
package talvatra;

class PhantomItem extends UncommittableItem {
    final StatusTreeVisitor owner;

    PhantomItem(StatusTreeVisitor owner, WorkingPath path, StatusKind kind) {
        super(path, kind);
        this.owner = owner;
    }

    @Override
    public void describeTo(ProgressSink2 progressSink2) {
        progressSink2.report("Phantom");
    }
}
