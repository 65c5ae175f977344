/*
 * Keeps the project defaults read from one file and writes them back there. load reads the file
 * with a fresh registry. A broken file is reported and a missing one logged; either way an object
 * without defaults comes back, and getDefaults makes an empty store for it on first use.
 * getResolvedDefaults resolves the store against the registry. createView turns the store into
 * working-copy options for a view, and save writes it with a header.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class ProjectDefaultsFile implements DefaultsSource {
    /**
     * Category under which read errors of the defaults file are reported or logged.
     */
    private static final LogCategory defaultsKey = LogCategories.get("talvatra.project-defaults");
    private final File file;
    private final Registry registry;
    private ProjectSettingsStore defaults;

    public static ProjectDefaultsFile load(@NotNull File defaultsFile, @NotNull Set ignoredRoots) {
        if (defaultsFile == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        if (ignoredRoots == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

	// One registry reads the file and later resolves and writes its defaults, so its registered
	// names must match what the file holds.
	Registry registry = ProjectSettingsStore.createRegistry();
	ProjectDefaultsFile result = new ProjectDefaultsFile(defaultsFile, registry);

        try {
            result.defaults = (ProjectSettingsStore)Serializer.read(
                    Serializer.openInput(defaultsFile), registry, SerializerOptions.defaults());
            // Only a successful read returns the loaded store. Each caught failure falls through
            // to a fresh object.
            return result;
        }
        catch (LoadException | PersistenceException e) {
            // Read and format errors are reported with the ignoredRoots set passed along.
            SvnErrorReporter.reportFileError(e, defaultsFile, defaultsKey, ignoredRoots);
        }
        catch (FileNotFoundException e) {
            SvnErrorReporter.logMissingFile(e, defaultsFile, defaultsKey);
        }


        // A second instance is made, so nothing from the failed attempt is kept. Its defaults stay
        // null until getDefaults creates them.
        return new ProjectDefaultsFile(defaultsFile, registry);
    }

    private ProjectDefaultsFile(@NotNull File defaultsFile, @NotNull Registry registry) {
        if (defaultsFile == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        if (registry == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        file = defaultsFile;
	this.registry = registry;
    }

    @Override
    public TagBrowserModel getTagBrowserSettings() {
        return getDefaults().getTagBrowserSettings();
    }

    @NotNull public ProjectSettingsStore getDefaults() {
        // Creates an empty store on first use, so callers get a store even when the file was
        // missing or broken. Later calls return the same object, and edits to it are what save
        // writes.
        if (defaults == null) {
            defaults = new ProjectSettingsStore();
        }

        ProjectSettingsStore ld = defaults;
        if (ld == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return ld;
    }

    @NotNull public ProjectSettingsStore getResolvedDefaults() {
        // ConfigResolver works on the current store with the file's registry.
        ProjectSettingsStore ld = (ProjectSettingsStore)ConfigResolver.resolve(getDefaults(), registry);

        if (ld == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return ld;
    }


    @NotNull public DefaultsView createView(SelectionModel viewHolder,
                                       DialogDisplayer dialogDisplayer, ContextFactory contextFactory,
                                       ViewContext viewContext, @NotNull ViewOptions viewOptions) {
        if (viewOptions == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        }

	SvnConfigOptions config = SvnConfigOptions.create();
        // The view context's offline flag goes into how the working-copy settings are filled.
        getDefaults().fillWorkingCopySettings(config, viewContext.isOffline());
        // The context handle is created with a null first argument and the dialog displayer.
        ContextHandle context = contextFactory.create(null, dialogDisplayer);
	DefaultsView view = DefaultsView.create(config, context, viewHolder, viewOptions);

        if (view == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return view;
    }

    public void save() throws IOException {
        try {
            // Writes the current store through the file's registry with a fixed header, creating
            // an empty store first if none was loaded.
            Serializer.write(Serializer.withHeader(getDefaults(), "TalvaTra Project Defaults", registry), file);
        }
        catch (PersistenceException e) {
            // A PersistenceException goes to ExceptionUtil.propagate; it is not wrapped in an
            // IOException here.
            ExceptionUtil.propagate(e);
        }
    }
}
