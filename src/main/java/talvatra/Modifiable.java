package talvatra;

/** Something whose content can have unsaved changes, and that shows it. */
public interface Modifiable {

    /**
     * True marks the content as having unsaved changes; false clears that mark.
     */
    void setModified(boolean modified);
}
