/*
 * Copies a source value's number and revision into a target each time the source reports a change.
 */
package talvatra;

class ValueSyncListener implements ValueChangeListener {
    private final LinkableLongValue source;
    private final LinkableLongValue target;
    private final boolean fillDefault;

    public ValueSyncListener(LinkableLongValue source, LinkableLongValue target, boolean fillDefault) {
        this.source = source;
        this.target = target;
        this.fillDefault = fillDefault;
    }

    public void propagate(LinkableLongValue origin) {
        try {
            // A ValidationException from getNumber abandons the whole copy, so the revision isn't
            // set either.
            this.target.setNumber(this.source.getNumber());
            SvnRevision value = this.source.getValue();
            // With fillDefault set, a source without a revision leaves a target already at HEAD on
            // HEAD instead of clearing it.
            if (value == null && this.target.getValue() == SvnRevision.HEAD && this.fillDefault) {
                value = SvnRevision.HEAD;
            }

            this.target.setValue(value);
        } catch (ValidationException ignored) {
        }

    }

    @Override
    public void notifyChanged(Object origin) {
        // Throws ClassCastException unless origin is a LinkableLongValue; propagate ignores it
        // anyway and copies from source.
        this.propagate((LinkableLongValue) origin);
    }
}
