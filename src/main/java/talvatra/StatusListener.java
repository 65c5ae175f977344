/*
 * Callback receiving status records through onStatus and plain file paths through onFile.
 */
package talvatra;

import java.io.File;

public interface StatusListener
{
    void onStatus(final StatusInfo statusInfo);

    public void onFile(final File path);
}
