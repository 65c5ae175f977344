/*
 * Throws InternalError with the given message whenever a checked condition is false; the
 * one-argument check uses an empty message.
 */
package talvatra;

public final class Assert {
  public static void checkNotNull(Object object) {
    check(object != null, "Object must not be null!");
  }

  public static void check(boolean status) {
    check(status, "");
  }

  public static void check(boolean status, String message) {
    if (!status) {
      fail(message);
    }
  }

  public static void fail(String message) {
    throw new InternalError(message);
  }
}
