/*
 * Dialog displayer that also accepts an exception together with a Properties object.
 */
package talvatra;

import java.util.Properties;

public interface SvnErrorHandler extends DialogDisplayer
{
    void onError(final Properties p0, final Exception p1);
}
