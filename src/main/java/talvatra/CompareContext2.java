/*
 * Bundles the services a compare dialog needs (settings, session factory, project defaults, view
 * context, progress sink, file set and window factory) and hands them out through getters. It
 * keeps no other state.
 */
package talvatra;

public final class CompareContext2 {

  private final ContextFactory session;
  private final ProjectDefaultsFile resources;
  private final FileSet preferences;
  private final SettingsSource settings;
  private final WindowFactoryApi explorer;
  private final ClockSource dataSource;
  private final ViewContext messages;
  private final ProgressSink viewStore;

  public CompareContext2(SettingsSource settings, ContextFactory session, ProjectDefaultsFile resources,
                         ServiceLocator locator, ViewContext messages,
                         ProgressSink viewStore, FileSet preferences,
                         WindowFactoryApi explorer) {
    this.session = session;
    this.resources = resources;
    this.preferences = preferences;
    this.settings = settings;
    this.explorer = explorer;
    // The clock source is read from the locator once, at construction. The locator itself is not
    // kept.
    dataSource = locator.getServices().getClockSource();
    this.messages = messages;
    this.viewStore = viewStore;
  }

  public ProjectDefaultsFile getResources() {
    return resources;
  }

  public ContextFactory getSession() {
    return session;
  }

  public ClockSource getDataSource() {
    return dataSource;
  }

  public ViewContext getMessages() {
    return messages;
  }

  public ProgressSink getViewStore() {
    return viewStore;
  }

  public FileSet getPreferences() {
    return preferences;
  }

  public SettingsSource getSettings() {
    return settings;
  }

  public WindowFactoryApi getExplorer() {
    return explorer;
  }
}
