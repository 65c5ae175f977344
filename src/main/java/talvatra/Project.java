package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A project of the project list: a named set of working copy roots with its settings and view filter. */
public class Project implements Persistable {
    @NotNull
    private String name = "";
    @NotNull
    private FileSet fileSet = new FileSet();
    @Nullable
    private ProjectSettingsStore settings;
    @NotNull
    private ViewFilter viewFilter = new ViewFilter();
    @NotNull
    private final SvnMapping changeSetMapping = new SvnMapping();

    private Project() {
    }

    /** An empty project, filled by {@link #readSettings}. */
    @NotNull
    public static Project create() {
        // Fields keep their defaults until readSettings replaces them.
        return new Project();
    }

    @NotNull
    public String getName() {
        return this.name;
    }

    /** Gives the project a new name, kept with its settings. */
    public void rename(@NotNull String name) {
        this.name = name;
    }

    /** The working copy roots. */
    @NotNull
    public FileSet getFileSet() {
        return this.fileSet;
    }

    @NotNull
    public FileSet getFiles() {
        // The same set as getFileSet returns.
        return this.fileSet;
    }

    /** Restricts the project to the roots of the filter, for instance a single root. */
    public void setRootFilter(@NotNull FileSet filter) {
        // Replaces the roots outright; writeSettings then stores only the filter's roots.
        this.fileSet = filter;
    }

    /** The first working copy root, null for a project without roots. */
    @Nullable
    public File getLocation() {
        // The first file of the set is the location, so the set's order decides which root that
        // is.
        return this.fileSet.isEmpty() ? null : (File) this.fileSet.getFiles().get(0);
    }

    /** The change sets the project keeps, where the licence allows change sets; null otherwise. */
    @Nullable
    public SvnMapping getMapping(@NotNull License license) {
        // Without change sets in the licence callers get null, though the mapping is still kept
        // with its content.
        return license.usesChangeSets() ? this.changeSetMapping : null;
    }

    public ProjectSettingsStore getSettings() {
        // Made on first use; until then getRepository returns null.
        if (this.settings == null) {
            this.settings = new ProjectSettingsStore();
        }
        return this.settings;
    }

    public ProjectSettingsStore getRepository() {
        return this.settings;
    }

    public ProjectSettingsStore getDescriptor() {
        return getSettings();
    }

    public ProjectSettingsStore getWorkspaceInfo() {
        return getSettings();
    }

    /** The project's transactions settings, which the browse action switches off. */
    @NotNull
    public ProjectTransactionSettings getBrowseState() {
        // Creates the settings store if it does not exist yet.
        return getSettings().getRepositorySettings();
    }

    /** The root the project puts into the file table: its first working copy root, none for a project without roots; the project itself is no node. */
    @NotNull
    public TableChange getRootChange() {
        // A project without roots gives a change with a null file.
        return new TableChange(getLocation(), null);
    }

    @NotNull
    public ViewFilter getViewFilter() {
        return this.viewFilter;
    }

    @Override
    public void writeSettings(@NotNull PropertyWriter writer) throws PersistenceException {
        writer.writeString("name", this.name);
        List roots = new ArrayList();
        for (Iterator it = this.fileSet.iterator(); it.hasNext(); ) {
            roots.add(((File) it.next()).getPath());
        }
        writer.writeStringList("roots", roots);
        writer.writeObject("viewFilter", this.viewFilter);
        // Nullable, so a project whose settings were never asked for stores none.
        writer.writeNullableObject("settings", this.settings);
    }

    @Override
    public void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
        this.name = reader.readString("name", "");
        List roots = new ArrayList();
        // A missing roots entry gives an empty set.
        for (Iterator it = reader.readStringList("roots", new ArrayList()).iterator(); it.hasNext(); ) {
            roots.add(new File((String) it.next()));
        }
        this.fileSet = new FileSet(roots);
        // The current field is the default, so a missing entry keeps the present value.
        this.viewFilter = (ViewFilter) reader.readObject("viewFilter", this.viewFilter);
        this.settings = (ProjectSettingsStore) reader.readNullableObject("settings", this.settings);
    }
}
