/*
 * Holds the services one repository view works with. Every field is final, and withSession and
 * withAuth build a copy with only that one dependency replaced, leaving the original as it was.
 * Most getters return the stored objects. The exceptions are getProviderValue and
 * getProviderState, which read from the UiSettings2 provider, and createPlan, which assembles a
 * new Plan from several of them on each call.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RepositoryContext3 {

  private final WorkingCopyHolder config;
  private final LocationResolver session;
  private final LogMessageProvider auth;
  private final ConnectionPool pool;
  private final LogCache cache;
  private final SettingsStore settings;
  private final UiSettings2 provider;
  private final Logger log;
  private final ProgressSink clock;

  public static RepositoryContext3 withSession(LocationResolver session, RepositoryContext3 current) {
    return new RepositoryContext3(session, current.config, current.auth, current.cache, current.settings, current.provider, current.pool, current.log, current.clock);
  }

  public static RepositoryContext3 withAuth(LogMessageProvider auth, RepositoryContext3 current) {
    return new RepositoryContext3(current.session, current.config, auth, current.cache, current.settings, current.provider, current.pool, current.log, current.clock);
  }

  public RepositoryContext3(@NotNull LocationResolver session, @NotNull WorkingCopyHolder config, @NotNull LogMessageProvider auth, @NotNull LogCache cache, @NotNull SettingsStore settings, @NotNull UiSettings2 provider, ConnectionPool pool, @NotNull Logger log, @NotNull ProgressSink clock) {
    this.pool = pool;
    this.config = config;
    this.session = session;
    this.auth = auth;
    this.cache = cache;
    this.settings = settings;
    this.provider = provider;
    this.log = log;
    this.clock = clock;
  }

  public WorkingCopyHolder getConfig() {
    return config;
  }

  public LocationResolver getSession() {
    return session;
  }

  public LogMessageProvider getAuth() {
    return auth;
  }

  public LogCache getCache() {
    return cache;
  }

  public SettingsStore getSettings() {
    return settings;
  }

  public SettingsHolder getProviderValue() {
    return provider.getBounds();
  }

  public ProgressSink getClock() {
    return clock;
  }

  public Plan createPlan() {
    // Each call builds a fresh Plan and reads the session's layouts at that moment.
    return new Plan(config, session.getLayouts(), settings, provider, pool, clock);
  }

  public ProviderState getProviderState() {
    return provider.getRevisionChooserTableSettings();
  }

  public Logger getLog() {
    return log;
  }

  /** A new helper that lays table rows out as plain text for the clipboard. */
  public LayoutHelper createHelper() {
    return new LayoutHelper();
  }

}
