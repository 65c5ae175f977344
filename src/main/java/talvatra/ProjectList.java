/*
 * Keeps the user's projects in a tree of groups, persists them to one file and tracks the most
 * recently used project or working copy. load reads the file through a registry of type factories,
 * drops projects without roots and falls back to an empty list on read errors; save writes the
 * list back with the same registry. addProject and removeProject notify listeners. The tree is
 * created lazily and gets a default insertion container, which addProject uses when the requested
 * container is rejected.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class  ProjectList implements Persistable {
	private static final Logger LOG = LoggerFactory.getLogger("talvatra.projects");

	private final List listeners = new ArrayList();

	private final File file;
	private final Registry registry;

	private ViewFilter defaultViewFilter;
	private ProjectGroup tree;
	private Project lastRecentlyUsedProject;
	/**
	 * After rememberProject at most one of these two is set: a project that is in the list, or one
	 * that is outside it.
	 */
	private Project lastRecentlyUsedWC;

	/**
	 * Persistence and load errors are added to errors and yield an empty list bound to the same
	 * file; a missing file is only logged, so the first run starts empty without reporting an
	 * error.
	 */
	public static ProjectList load(@NotNull final File file, @NotNull final Set errors) {
		final ProjectList projectList;
		final Registry registry = createRegistry(file);

		try {
			projectList = (ProjectList) Serializer.read(Serializer.open(file), registry, SerializerOptions.getDefault());
			// Iterates over a copy because removeProject changes the tree; each project whose file
			// set has no files is dropped, and each drop fires a change.
			for (final Project project : new ArrayList<Project>(projectList.getProjects())) {
				if (project.getFileSet().getFiles().isEmpty()) {
					LOG.debug("Project " + project.getName() + " has not root; will be removed from the project list now.");
					projectList.removeProject(project);
				}
			}
		} catch (PersistenceException e) {
			SvnErrorReporter.reportFileError(e, file, LOG, errors);
			return new ProjectList(file, registry);
		} catch (LoadException e) {
			SvnErrorReporter.reportFileError(e, file, LOG, errors);
			return new ProjectList(file, registry);
		} catch (FileNotFoundException e) {
			SvnErrorReporter.logMissingFile(e, file, LOG);
			return new ProjectList(file, registry);
		}
		return projectList;
	}

	private ProjectList(final File file, final Registry registry) {
		this.file = file;
		this.registry = registry;
	}

	public void addProject(@NotNull Project project, @NotNull ProjectContainer container) {
		// Existing projects whose file set matches the new one's, as judged by
		// SingleRootFilter.matches, are removed first without firing; the single fireChanged below
		// covers both steps.
		removeProjectsInRoot(project.getFileSet());

		final ProjectTargetChecker projectTargetChecker = new ProjectTargetChecker(this);
		// If the checker rejects the requested container, the tree's default container is used
		// instead, and that container must not be null.
		if (!projectTargetChecker.accepts(container)) {
			container = (ProjectContainer) Preconditions.checkNotNull(getTree().getDefaultContainer());
		}

		container.add(project);
		fireChanged();
	}

	public void fixMultipleRoots(@NotNull ViewContext viewContext) {
		if (viewContext.isValid()) {
			return;
		}

		// projects with several roots keep only their first root
		boolean hasMultipleRoots = false;
		for (final Project project : (List<Project>) getProjects()) {
			// Example: a project with roots [a, b] gets a SingleRootFilter on a; a project with
			// one root is left untouched.
			if (project.getFileSet().getFiles().size() > 1) {
				final File file = (File) project.getFileSet().getFiles().get(0);
				LOG.debug("Retaining single root " + file + " for project " + project.getName());
				project.setRootFilter(new SingleRootFilter(file));
				hasMultipleRoots = true;
			}
		}

		// if any of the projects had multiple roots: keep a copy of the original file
		if (hasMultipleRoots) {
			// The backup is written beside the file with the suffix .multiple-roots; a copy
			// failure is only logged at debug level and does not stop the method.
			String fileName = file.getAbsolutePath();
			try {
				File f2 = new File(fileName + ".multiple-roots");
				FileCopier.copy(file, f2);
				LOG.debug("Original " + file + " has been copied to " + f2 + ".");
			} catch (IOException e) {
				LOG.debug(e.getMessage(), e);
			}
		}
	}

	/**
	 * Matches by identity, so an equal but distinct instance is not found.
	 */
	public boolean containsProject(final Project project) {
		for (final Project p : (Iterable<Project>) getTree().getProjects()) {
			if (p == project) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches by name with equals; a null name never matches.
	 */
	public boolean hasProject(@Nullable final String projectName) {
		if (projectName == null) {
			return false;
		}

		for (final Project p : (Iterable<Project>) getTree().getProjects()) {
			if (projectName.equals(p.getName())) {
				return true;
			}
		}
		return false;
	}

	public void save() throws IOException {
		try {
			Serializer.write(Serializer.serialize(this, "Projects", registry), file);
		} catch (PersistenceException e) {
			throw new IOException(e);
		}
	}

	@NotNull
	public ProjectGroup getTree() {
		// A newly created tree gets the default insertion container at once, so addProject has its
		// fallback.
		if (tree == null) {
			tree = ProjectGroup.create();
			ensureDefaultInsertion();
		}

		return tree;
	}

	public Project getLastRecentlyUsedProject() {
		// Drops the recorded project first if it is no longer in the list, so a removed project is
		// never returned.
		forgetStaleProject();
		return lastRecentlyUsedProject;
	}

	public Project getLastRecentlyUsedWC() {
		return lastRecentlyUsedWC;
	}

	/**
	 * Example: a project in the list becomes the recent project and clears the working copy; any
	 * other value, null included, becomes the recent working copy and clears the project.
	 */
	public void rememberProject(final Project project) {
		if (!getProjects().contains(project)) {
			lastRecentlyUsedWC = project;
			lastRecentlyUsedProject = null;
		}
		else {
			lastRecentlyUsedProject = project;
			lastRecentlyUsedWC = null;
		}
	}

	public void clearLastRecentlyUsedWC() {
		lastRecentlyUsedWC = null;
	}

	public List getProjects() {
		final List result = new ArrayList();
		for (final Project project : (Iterable<Project>) getTree().getProjects()) {
			result.add(project);
		}

		return result;
	}

	public void fireProjectRemoved(@NotNull Project project) {
		for (final Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			final ProjectListener listener = (ProjectListener) iterator.next();
			listener.projectRemoved(project);
		}
	}

	public void fireChanged() {
		for (final Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			final ProjectListener listener = (ProjectListener) iterator.next();
			listener.projectsChanged();
		}
	}

	public void addListener(final ProjectListener listener) {
		listeners.add(listener);
	}

	public void removeListener(final ProjectListener listener) {
		listeners.remove(listener);
	}

	public boolean removeProject(final Project project) {
		final boolean isRemoved = getTree().remove(project);
		if (isRemoved) {
			fireChanged();
		}

		return isRemoved;
	}

	@NotNull
	public Collection getProjectsWithMissingRoots() {
		final List result = new ArrayList();
		// A project is listed when none of its files is accessible; a project with no files is
		// listed too, since the flag stays false.
		for (final Project project : (List<Project>) getProjects()) {
			boolean isAccessible = false;
			for (final File file : (Iterable<File>) project.getFileSet()) {
				if (FileChecker.isAccessible(file, true)) {
					isAccessible = true;
					break;
				}
			}

			if (!isAccessible) {
				result.add(project);
			}
		}

		return result;
	}

	public ViewFilter getViewFilterCopy() {
		return new ViewFilter(getDefaultViewFilter());
	}

	@NotNull
	private ViewFilter getDefaultViewFilter() {
		if (defaultViewFilter == null) {
			defaultViewFilter = new ViewFilter();
		}

		return defaultViewFilter;
	}

	private void removeProjectsInRoot(final FileSet singleRoot) {
		final ProjectGroup group = getTree();
		for (final Iterator iterator = group.getProjects().iterator(); iterator.hasNext();) {
			final Project p = (Project) iterator.next();
			// checkState fails if the tree reports that it could not remove a project it has just
			// listed.
			if (SingleRootFilter.matches(singleRoot, p.getFileSet())) {
				Preconditions.checkState(group.remove(p));
			}
		}
	}

	private void forgetStaleProject() {
		// Called before the recent project is returned or written, so a stale reference is neither
		// handed out nor saved.
		if (!getProjects().contains(lastRecentlyUsedProject)) {
			lastRecentlyUsedProject = null;
		}
	}

	private void ensureDefaultInsertion() {
		// Appends the default insertion container as the last child only when none exists, so
		// repeated calls add at most one.
		if (tree.getDefaultContainer() == null) {
			tree.add(DefaultInsertion.createDefault(), tree.getChildren().size());
		}
	}

	private static Registry createRegistry(final File file) {
		final RegistryBuilder registry = new RegistryBuilder();
		ProjectSettingsStore.registerAll(registry);
		PersistentChangeSets.registerTypes(registry);
		// The factory binds new instances to this file and registry, so a list built by the reader
		// can later save back to the same file.
		registry.register("Projects", ProjectList.class, new SimpleFactory() {
			public Object create() {
				return new ProjectList(file, registry);
			}
		});
		registry.register("Project", Project.class, new SimpleFactory() {
			public Object create() {
				return Project.create();
			}
		});
		registry.register("FileFilter", ViewFilter.class, new SimpleFactory() {
			public Object create() {
				return new ViewFilter();
			}
		});
		registry.register("ProjectTreeGroup", ProjectGroup.class, new SimpleFactory() {
			public Object create() {
				return ProjectGroup.createForRegistry();
			}
		});
		registry.register("ProjectTreeEntry", ProjectLeaf.class, new SimpleFactory() {
			public Object create() {
				return ProjectLeaf.create();
			}
		});
		registry.register("ProjectTreeProjectDefaultInsertion", DefaultInsertion.class, new SimpleFactory() {
			public Object create() {
				return DefaultInsertion.create();
			}
		});

		return registry;
	}

	//---------- Persistable implementation ----------------------------------------------

	@Override
	public void writeSettings(@NotNull PropertyWriter writer) throws PersistenceException {
		forgetStaleProject();
		writer.writeObject("defaultViewFilter", getDefaultViewFilter());
		writer.writeObject("tree", tree);
		writer.writeNullableObject("lastRecentlyUsedProject", lastRecentlyUsedProject);
		writer.writeObject("lastRecentlyUsedWC", lastRecentlyUsedWC);
	}

	@Override
	public void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
		defaultViewFilter = (ViewFilter) reader.readObject("defaultViewFilter", (Persistable) null);
		// getTree() supplies the fallback, creating a tree if none exists yet; the field must be
		// assigned before ensureDefaultInsertion below, which reads it.
		tree = (ProjectGroup) reader.readObject("tree", getTree());
		lastRecentlyUsedProject = (Project) reader.readNullableObject("lastRecentlyUsedProject", lastRecentlyUsedProject);
		lastRecentlyUsedWC = (Project) reader.readObject("lastRecentlyUsedWC", lastRecentlyUsedWC);

		// Gives a loaded tree that lacks a default container one, which addProject relies on as
		// its fallback.
		ensureDefaultInsertion();
	}
}
