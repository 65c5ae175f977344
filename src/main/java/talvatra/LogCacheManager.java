/*
 * Keeps the log caches stored under one root directory, keyed by repository URL, and prevents two
 * caches from covering URLs where one is an ancestor of the other. The constructor opens each
 * subdirectory as a cache and registers every URL the cache reports. If these URLs conflict, it
 * disposes every cache opened so far and rethrows. createCache rejects nested URLs in either
 * direction, builds a directory name from the URL's host and path, and registers the new cache.
 * Because one cache can be registered under several URLs, closeCache removes every key that maps
 * to it. findCache, createCache and closeCache lock the manager while they use the map.
 */
package talvatra;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.Nullable;

public final class LogCacheManager
{
    private final File cacheDir;
    /**
     * Raw map from SvnUrl to LogCache; several keys may point to the same cache instance.
     */
    private final Map caches;
    private final Logger log;


    public LogCacheManager(File cacheDir)
    {
        // Creates the root directory and any missing parents, so that listFiles and
        // mkUniqueDirectory can work inside it.
        if (!cacheDir.isDirectory())
            cacheDir.mkdirs();

        this.cacheDir = cacheDir;
        this.caches = new HashMap();
        log = LoggerFactory.getLogger("caches");

        try
        {
            loadExistingCaches();
        }
        catch (ConflictException e)
        {
            log.error(e.getMessage(), e);

            // A cache appears once for each of its URLs; the identity set makes dispose run only
            // once per cache. Dispose failures are ignored so that the original conflict is the
            // exception that gets thrown.
            Set closed = new HashSet();
            for (Iterator iter = caches.keySet().iterator(); iter.hasNext();)
            {
                SvnUrl url = (SvnUrl)iter.next();
                LogCache cache = (LogCache)caches.get(url);
                if (closed.add(cache))
                {
                    try
                    {
                        cache.dispose();
                    }
                    catch (SubversionException ignore)
                    {
                    }
                }
            }

            throw e;
        }
    }


    public Collection getCaches()
    {
        // Returns a new set, so each cache appears once and callers can iterate without holding
        // the manager's lock.
        return new HashSet(caches.values());
    }


    @Nullable
    public LogCache findCache(SvnUrl url)
    {
        synchronized (this)
        {
            for (Iterator iter = caches.keySet().iterator(); iter.hasNext();)
            {
                SvnUrl cacheUrl = (SvnUrl)iter.next();
                // Returns the cache of the first key, in hash-map order, that is an ancestor of
                // the requested URL, or null if there is none.
                if (cacheUrl.isAncestorOf(url))
                    return (LogCache)caches.get(cacheUrl);
            }
        }

        return null;
    }


    public LogCache createCache(SvnUrl url, RevisionSource rsf, boolean useUrllessMergeInfo)
    {
        LogCache cache = findCache(url);

        if (cache != null)
            throw ExceptionFactory.createException("There exists already a cache for '" + url + "'.");

        synchronized (this)
        {
            for (Iterator iterator = caches.keySet().iterator(); iterator.hasNext();)
            {
                SvnUrl curUrl = (SvnUrl)iterator.next();

                // Rejects both directions of nesting, so the registered URLs stay mutually
                // unrelated.
                if (url.isAncestorOf(curUrl))
                {
                    throw ExceptionFactory.createException("There already exists a cache for the more specific URL '" + curUrl
                            + "'. Please get rid of that cache first (Project|Manage Log Caches).");
                }
                else if (curUrl.isAncestorOf(url))
                {
                    throw ExceptionFactory.createException("There already exists a cache for '" + curUrl
                            + "', so it's not possible (and shouldn't be necessary) to create a new cache for the more specific URL '"
                            + url + "'.");
                }
            }

            // The directory is created and the cache registered under the same lock as the nesting
            // check, so a concurrent createCache cannot slip in between.
            cache = LogCache.create(createCacheDirectory(cacheDir, url, log), url, rsf, useUrllessMergeInfo, this);
            caches.put(url, cache);
        }

        return cache;
    }


    public synchronized void closeCache(LogCache cache, ProgressListener progressListener)
    {
        cache.close(progressListener);

        // Iterates over a copy of the keys so that removing entries does not disturb the
        // iteration. Entries are matched by identity with the closed instance.
        Set urls = new HashSet(caches.keySet());
        for (Iterator urlIterator = urls.iterator(); urlIterator.hasNext();)
        {
            SvnUrl url = (SvnUrl)urlIterator.next();
            if (caches.get(url) == cache)
                caches.remove(url);
        }
    }


    private void loadExistingCaches()
    {
        caches.clear();

        File[] directories = cacheDir.listFiles();
        for (int i = 0; i < directories.length; i++)
        {
            if (!directories[i].isDirectory())
                continue;

            // Directories for which open returns null are skipped and not registered.
            LogCache cache = LogCache.open(directories[i], this);
            if (cache != null)
            {
                List urls = cache.getUrls();
                // Checks the new cache's URLs only against caches already loaded, before adding
                // its own URLs.
                checkConsistency(urls);

                for (Iterator urlIterator = urls.iterator(); urlIterator.hasNext();)
                {
                    SvnUrl url = (SvnUrl)urlIterator.next();
                    caches.put(url, cache);
                }
            }
        }
    }


    private void checkConsistency(List urls)
    {
        for (Iterator iter1 = urls.iterator(); iter1.hasNext();)
        {
            SvnUrl url1 = (SvnUrl)iter1.next();

            for (Iterator iter2 = caches.keySet().iterator(); iter2.hasNext();)
            {
                SvnUrl url2 = (SvnUrl)iter2.next();

                if (url1.isAncestorOf(url2) || url2.isAncestorOf(url1))
                    throw ExceptionFactory.createException("There already exists a cache for '" + url1 + "' or '" + url2 + "'.");
            }
        }
    }


    private static File createCacheDirectory(File cacheDir, SvnUrl url, Logger logger)
    {
        // A host of 45 or more characters is cut to 45 and used alone; the path is left out
        // entirely.
        StringBuffer name = new StringBuffer(url.getHost());
        if (name.length() >= 45)
            return mkUniqueDirectory(cacheDir, name.substring(0, 45), logger);

        name.append("-");

        String path = url.getPath().toEncodedString();
        for (int i = 0; i < path.length(); i++)
        {
            char c = path.charAt(i);

            // Path characters other than letters and digits become '-', but host characters are
            // kept as they are. For example, host "svn.example.org" with path "/repo/trunk" gives
            // "svn.example.org--repo-trunk".
            if (!Character.isLetter(c) && !Character.isDigit(c))
                c = '-';

            name.append(c);
        }

        // Names are capped at 50 characters.
        if (name.length() > 50)
            name.setLength(50);

        return mkUniqueDirectory(cacheDir, name.toString(), logger);
    }


    private static File mkUniqueDirectory(File cacheDir, String preferredName, Logger logger)
    {
        Preconditions.assertCondition(cacheDir.isDirectory(), cacheDir + " is no directory.");

        File dir = new File(cacheDir, preferredName);
        // mkdir fails when the name already exists, which leads to the suffixed fallback below.
        if (dir.mkdir())
            return dir;

        // The preferred name is already used: Find a unique name.
        String baseName = preferredName;
        // Cut to 48 characters so that "-1" keeps the name within 50.
        if (baseName.length() > 48)
            baseName = baseName.substring(0, 48);

        // Tries at most suffixes 1 to 999 before giving up.
        for (int i = 1; i != 1000; i++)
        {
            dir = new File(cacheDir, baseName + "-" + i);
            if (dir.mkdirs())
                return dir;

            if (logger.isDebugEnabled())
                logger.debug("Failed to create directory " + dir + ", retrying ...");

            // Manage the length of the preferred name part.
            if ((baseName + "-" + (i + 1)).length() > 50)
            {
                baseName = baseName.substring(0, baseName.length() - 1);
                i++;
            }
        }

        // If all else fails: Raise an exception.
        throw ExceptionFactory.createException("Failed to create directory '" + preferredName + "' in " + cacheDir + ".");
    }
}
