/*
 * SubversionException built either from a message or from a cause whose message it reuses.
 */
package talvatra;

import org.apache.subversion.javahl.SubversionException;

public final class WrappedSubversionException extends SubversionException {
    public WrappedSubversionException(String s) {
        super(s);
    }

    /**
     * The throwable must be non-null, since getMessage is called on it.
     */
    public WrappedSubversionException(Throwable throwable) {
        super(throwable.getMessage(), throwable);
    }
}
