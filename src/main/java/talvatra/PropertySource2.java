package talvatra;

/** Where a property's value comes from: text, or raw bytes when the value is not text. */
public interface PropertySource2 {

    /**
     * Decides which of getText and getBytes may be called.
     */
    boolean isText();

    /** The value as text; only when {@link #isText()}. */
    String getText();

    /** The value as bytes; only when not {@link #isText()}. */
    byte[] getBytes();
}
