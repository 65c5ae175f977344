/*
 * A single callback that issues calls on a JavaHL editor and may fail with ClientException.
 */
package talvatra;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.ISVNEditor;

public abstract interface EditorDriver {
  public abstract void drive(ISVNEditor editor) throws ClientException;
}
