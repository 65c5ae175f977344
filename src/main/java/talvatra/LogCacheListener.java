package talvatra;

/**
 * Receives log entries, with or without an entry context.
 */
public interface LogCacheListener extends SettingsPage {

  void reportEntry(ShellIntegrationState state, LogEntry logEntry, EntryContext context);

  void  reportEntry(ShellIntegrationState state, LogEntry logEntry);
}
