/*
 * Marks a file whose lines end inconsistently under an eol-style as uncommittable, and reports
 * "Inconsistent EOL-Style" to a progress sink.
 */
package talvatra;

class InconsistentEolItem extends UncommittableItem {
    final StatusTreeVisitor owner;

    InconsistentEolItem(StatusTreeVisitor owner, WorkingPath path, StatusKind kind) {
        super(path, kind);
        this.owner = owner;
    }

    @Override
    public void describeTo(ProgressSink2 progressSink2) {
        progressSink2.report("Inconsistent EOL-Style");
    }
}
