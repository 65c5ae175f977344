/*
 * Holds the session-wide services that repository browser dialogs share, passed in once through
 * the constructor and never reassigned. Most getters return a field as it is. getLocation,
 * getSettings and getFileInfo ask a held service on each call. The workspace is read once from the
 * working-copy context's configuration during construction. createView assembles a new
 * RepositoryContext3 from the shared services on every call. Only the repository and credentials
 * are checked for null on entry.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class ViewContext2 {
  private final RepositoryManager repository;
  private final ContextFactory credentials;
  private final LocationResolver locationResolver;
  private final ProjectCache cache;
  private final ConnectionPool repositoryProvider;
  private final SettingsStore progressFactory;
  private final Workspace workspace;
  private final ViewContext settings;
  private final ProgressSink clock;
  private final MessageTextPanelFactory mergeInfo;
  private final WorkingCopyContext wcContext;
  private final UiSettings2 pathResolver;
  private final EditorFactory editorFactory;
  private final Logger observer;
  private final LogCache logCache;

  /**
   * The parameter order differs from the field order: placeFinder becomes locationResolver and
   * propertyCache becomes cache. Positional callers must follow this parameter list.
   */
  public ViewContext2(@NotNull RepositoryManager repository, @NotNull ContextFactory credentials, LocationResolver placeFinder, ProjectCache propertyCache, ConnectionPool repositoryProvider, SettingsStore progressFactory, MessageTextPanelFactory mergeInfo, WorkingCopyContext wcContext, UiSettings2 pathResolver, ViewContext settings, EditorFactory editorFactory, Logger observer, ProgressSink clock, LogCache logCache) {
    if (repository == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else if (credentials == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
    } else {
      this.repository = repository;
      this.credentials = credentials;
      this.locationResolver = placeFinder;
      this.cache = propertyCache;
      this.repositoryProvider = repositoryProvider;
      this.progressFactory = progressFactory;
      this.mergeInfo = mergeInfo;
      this.wcContext = wcContext;
      this.pathResolver = pathResolver;
      this.editorFactory = editorFactory;
      this.observer = observer;
      // wcContext is dereferenced here, so a null wcContext fails with NullPointerException even
      // though it is not annotated. Only the workspace object returned at construction is kept.
      this.workspace = wcContext.getConfiguration().getWorkspace();
      this.settings = settings;
      this.clock = clock;
      this.logCache = logCache;
    }
  }

  public TagBranchLayouts getLocation() {
    // Layouts are fetched from the resolver on every call, not cached here.
    return this.locationResolver.getLayouts();
  }

  @NotNull
  public Project getFileInfo(@NotNull File file) {
    if (file == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else {
      // Throws IllegalStateException when the cache has no project for the file.
      Project projectFile = this.cache.getProject(file);
      if (projectFile == null) {
        throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
      } else {
        return projectFile;
      }
    }
  }

  public ConnectionPool getRepositoryProvider() {
    return this.repositoryProvider;
  }

  public EditorFactory getEditorFactory() {
    return this.editorFactory;
  }

  public SettingsHolder getSettings() {
    // Delegates to the UI settings' bounds on every call.
    return this.pathResolver.getBounds();
  }

  @NotNull
  public RepositoryManager getRepository() {
    RepositoryManager repo = this.repository;
    if (repo == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
    } else {
      return repo;
    }
  }

  @NotNull
  public ContextFactory getCredentials() {
    ContextFactory creds = this.credentials;
    if (creds == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
    } else {
      return creds;
    }
  }

  public Workspace getWorkspace() {
    return this.workspace;
  }

  public ViewContext getSettingsStore() {
    return this.settings;
  }

  public ProgressSink getClock() {
    return this.clock;
  }

  public MessageTextPanelFactory getMergeInfo() {
    return this.mergeInfo;
  }

  public RepositoryContext3 createView(WorkingCopyHolder wc) {
    // Each call builds a separate context with its own LogEntryWriter; nothing is cached between
    // views.
    return new RepositoryContext3(this.locationResolver, wc, new LogEntryWriter(), this.logCache, this.progressFactory, this.pathResolver, this.repositoryProvider, this.observer, this.clock);
  }

  public WorkingCopyContext getWcContext() {
    return this.wcContext;
  }
}
