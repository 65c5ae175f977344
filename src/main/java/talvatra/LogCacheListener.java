/*
 * Settings page that receives applicability entries, with or without a connection error listener.
 */
package talvatra;

public interface LogCacheListener extends SettingsPage {

  void reportEntry(ShellIntegrationState state, ApplicabilityEntry logEntry, ConnectionErrorListener context);

  void  reportEntry(ShellIntegrationState state, ApplicabilityEntry logEntry);
}
