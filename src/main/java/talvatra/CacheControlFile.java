/*
 * Persists a small set of cache settings as string key/value pairs in a properties file named
 * "control" inside the given directory. The first getter or setter loads the file once into an
 * in-memory Properties object, and later reads are served from memory. Every setter changes that
 * object and then rewrites the whole file. Booleans are stored as "true"/"false", and dates and
 * revisions as decimal longs. All public methods are synchronized on the instance, so a load or
 * rewrite never overlaps another call on the same object.
 */
package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import org.jetbrains.annotations.Nullable;

final class CacheControlFile
{
    private final File controlFile;
    /**
     * Stays null until the first property access and is never reloaded afterwards, so later
     * changes to the file on disk are not seen by this instance.
     */
    private Properties properties;


    public CacheControlFile(File directory)
    {
        controlFile = new File(directory, "control");
    }


    public synchronized File getControlFile()
    {
        return controlFile;
    }


    public synchronized File getDirectory()
    {
        return controlFile.getParentFile();
    }


    @Nullable
    public synchronized String getVersion() throws IOException
    {
        return getProperty("version");
    }


    public synchronized void setVersion(String version) throws IOException
    {
        setProperty("version", version);
    }


    @Nullable
    public synchronized String getUuid() throws IOException
    {
        return getProperty("uuid");
    }


    public synchronized void setUuid(String uuid) throws IOException
    {
        setProperty("uuid", uuid);
    }


    @Nullable
    public synchronized String getCachePath() throws IOException
    {
        return getProperty("cachePath");
    }


    public synchronized void setCachePath(String path) throws IOException
    {
        setProperty("cachePath", path);
    }


    public synchronized void setLastUpdateTime(Date date) throws IOException
    {
        // Stored as milliseconds since the epoch; a null date removes the key instead of writing a
        // value.
        setProperty("lastUpdateTime", date != null ? String.valueOf(date.getTime()) : null);
    }


    public synchronized long getLastUpdateRevision() throws IOException
    {
        String value = getProperty("lastUpdateRevision");

        try
        {
            // A missing key yields -1, and a value that is not a decimal long is reported as an
            // IOException carrying the parse message.
            return value != null ? Long.parseLong(value) : -1;
        }
        catch (NumberFormatException e)
        {
            throw new IOException(e.getMessage());
        }
    }


    public synchronized void setLastUpdateRevision(long revision) throws IOException
    {
        setProperty("lastUpdateRevision", String.valueOf(revision));
    }


    public synchronized boolean exists()
    {
        return controlFile.isFile();
    }


    public synchronized boolean hasBeenIndexed() throws IOException
    {
        // A missing key or any value other than exactly "true" counts as false.
        return "true".equals(getProperty("hasBeenIndexed"));
    }


    public synchronized void setHasBeenIndexed(boolean hasIndex) throws IOException
    {
        setProperty("hasBeenIndexed", hasIndex ? "true" : "false");
    }


    @Nullable
    public synchronized Boolean hasNonMonotonicRevisionDates() throws IOException
    {
        String value = getProperty("hasNonMonotonicRevisionDates");
        // Null means the flag was never recorded, which is distinct from a stored false; callers
        // can use this to test the dates only until a first verdict is written.
        if (value == null)
            return null;

        return new Boolean("true".equals(value));
    }


    public synchronized void setHasNonMonotonicRevisionDates(boolean hasNonMonotonicRevisionDates) throws IOException
    {
        setProperty("hasNonMonotonicRevisionDates", hasNonMonotonicRevisionDates ? "true" : "false");
    }


    public synchronized void setMergeInfoCached(boolean mergeInfoCached) throws IOException
    {
        setProperty("mergeInfoCached", mergeInfoCached ? "true" : "false");
    }


    public synchronized boolean migrateMergeInfoFlags() throws IOException
    {
        // Migrate from mergeInfoCapable to mergeInfoCached
        String value = getProperty("mergeInfoCapable");
        // The old key mergeInfoCapable is converted only when it reads "true": it is removed and
        // mergeInfoCached is set, which rewrites the file twice. Otherwise the answer comes from
        // mergeInfoCached alone.
        if (value != null && "true".equals(value))
        {
            setProperty("mergeInfoCapable", null);
            setProperty("mergeInfoCached", "true");
            return true;
        }

        value = getProperty("mergeInfoCached");
        return value != null && "true".equals(value);
    }


    @Nullable
    private String getProperty(String key) throws IOException
    {
        if (properties == null)
        {
            properties = new Properties();

            // The empty Properties object is assigned before this check, so a missing file leaves
            // an empty set and the file is not consulted again on later calls.
            if (!controlFile.exists())
                return null;

            FileInputStream stream = new FileInputStream(controlFile);
            try
            {
                properties.load(stream);
            }
            finally
            {
                stream.close();
            }
        }

        return (String)properties.getProperty(key);
    }


    private void setProperty(String key, String value) throws IOException
    {
        // Forces the load before changing anything; without it, store would write only this one
        // key and drop every other setting from the file.
        getProperty(key); // ensures that properties are loaded into memory

        // A null value deletes the key, since Properties cannot hold null values.
        if (value != null)
            properties.setProperty(key, value);
        else
            properties.remove(key);

        FileOutputStream stream = new FileOutputStream(controlFile);
        try
        {
            properties.store(stream, "Control properties");
        }
        finally
        {
            stream.close();
        }

    }
}
