/*
 * Wraps a SubversionException in ErrorMessages and any other throwable, null included, in
 * GenericError.
 */
package talvatra;

import org.apache.subversion.javahl.SubversionException;

public class SvnErrorFactory {
  public static ErrorInfo create(Throwable error) {
    if (error instanceof SubversionException) {
      SubversionException se = (SubversionException) error;
      return new ErrorMessages(se);
    } else {
      return new GenericError(error);
    }
  }
}
