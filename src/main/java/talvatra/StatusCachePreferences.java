/*
 * Holds the set of cache root paths, answers whether a path lies under one of them, and persists
 * the set to statuscache.xml in a data directory. forDirectory loads the file through the
 * serializer, whose registry builds instances with PreferencesFactory and fills them through
 * readFrom. When the file is missing or cannot be read or parsed, an empty fresh instance tied to
 * the same file is returned instead. save writes the roots back through writeTo, sorted by path.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class StatusCachePreferences implements PathFilter, Persistable {
	private static final Logger log = LoggerFactory.getLogger("statuscache.preferences");
	private final PathCollection roots = new PathCollection();
	private File file;
	/**
	 * True only when loading failed and this instance started empty.
	 */
	private boolean fresh;

	public static StatusCachePreferences forDirectory(final File dataDir) {
		return loadFrom(new File(dataDir, "statuscache.xml"));
	}

	private StatusCachePreferences() {
	}

	@Override
	public boolean isCovered(final SvnPath path) {
		for (final Iterator i = this.roots.iterator(); i.hasNext();) {
			final SvnPath root = (SvnPath) i.next();
			if (root.isAncestorOf(path, true)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns a read-only copy of the roots as path strings, so callers cannot change the roots
	 * through it.
	 */
	public synchronized Set getRootPaths() {
		final Set result = new HashSet();
		for (final Iterator i = this.roots.iterator(); i.hasNext();) {
			final SvnPath path = (SvnPath) i.next();
			result.add(path.getPath());
		}
		return Collections.unmodifiableSet(result);
	}

	/**
	 * Replaces all roots, and each element must be a String path; nothing is written until save is
	 * called.
	 */
	public synchronized void setRootPaths(final Set roots) {
		this.roots.clear();
		for (final Iterator i = roots.iterator(); i.hasNext();) {
			final String path = (String) i.next();
			this.roots.add(SvnPath.fromString(path));
		}
	}

	/**
	 * Both exception types go to Preconditions.check instead of being thrown to the caller.
	 */
	public synchronized void save() {
		try {
			Serializer.writeFile(Serializer.serialize(this, "TalvaTra Status Cache", createSerializer()), file);
		} catch (final IOException e) {
			Preconditions.check(e);
		} catch (final PersistenceException e) {
			Preconditions.check(e);
		}
	}

	public boolean isFresh() {
		return fresh;
	}

	private static Registry createSerializer() {
		final RegistryBuilder builder = new RegistryBuilder();
		builder.register("Preferences", StatusCachePreferences.class, new PreferencesFactory());
		return builder;
	}

	private static StatusCachePreferences loadFrom(final File file) {
		StatusCachePreferences result;
		try {
			// Only the three caught exception types fall back to an empty instance; any other
			// exception propagates.
			result = (StatusCachePreferences) Serializer.deserialize(Serializer.readFile(file), createSerializer(), SerializerOptions.defaults());
			result.file = file;
		} catch (final PersistenceException e) {
			log.error(e);
			result = new StatusCachePreferences();
			result.file = file;
			result.fresh = true;
		} catch (final LoadException e) {
			log.error(e);
			result = new StatusCachePreferences();
			result.file = file;
			result.fresh = true;
		} catch (final FileNotFoundException e) {
			log.error(e);
			result = new StatusCachePreferences();
			result.file = file;
			result.fresh = true;
		}
		return result;
	}

	@Override
	public void writeTo(@NotNull final PropertyWriter writer) throws PersistenceException {
		final List paths = new ArrayList();
		for (final Iterator i = roots.iterator(); i.hasNext();) {
			final SvnPath path = (SvnPath) i.next();
			paths.add(path.getPath());
		}
		// Sorting gives the saved file a stable order.
		Collections.sort(paths);
		writer.writeValue("cacheRoots", paths);
	}

	@Override
	public void readFrom(@NotNull final PropertyReader2 reader) throws PersistenceException {
		// Read into a set, so duplicate paths in the file collapse; the roots read are added to
		// any already present.
		final Set paths = new HashSet();
		reader.readValue("cacheRoots", paths);
		for (final Iterator i = paths.iterator(); i.hasNext();) {
			final String path = (String) i.next();
			roots.add(SvnPath.fromString(path));
		}
	}

	/**
	 * Used by PreferencesFactory; the factory argument is ignored, and the instance starts with no
	 * roots and no file.
	 */
	StatusCachePreferences(final PreferencesFactory factory) {
		this();
	}
}
