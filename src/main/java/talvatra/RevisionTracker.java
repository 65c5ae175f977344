/*
 * Checks whether successive location values map to the same MimeType: setLocation keeps the latest
 * text and ignores null, and checkConsistent compares its MimeType with the first one seen. After
 * one mismatch getCommon stays null, even if later calls match the first type again.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

final class RevisionTracker {
    private MimeType first;
    private MimeType common;
    private String location;

    public RevisionTracker() {
    }

    public void setLocation(@Nullable PropertyValue value) {
        if (value == null) {
            return;
        }

        this.location = value.getTextValue();
    }

    public MimeType getCommon() {
        return this.common;
    }

    public boolean checkConsistent() {
        MimeType item = MimeType.of(this.location);
        if (this.first == null) {
            this.first = item;
            this.common = item;
            return true;
        } else if (this.first == item) {
            return true;
        } else {
            this.common = null;
            return false;
        }
    }
}
