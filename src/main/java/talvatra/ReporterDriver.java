/*
 * A single callback that issues calls on a JavaHL reporter; unlike EditorDriver, it declares no
 * checked exception.
 */
package talvatra;

import org.apache.subversion.javahl.ISVNReporter;

public abstract interface ReporterDriver {
  public abstract void drive(ISVNReporter reporter);
}
