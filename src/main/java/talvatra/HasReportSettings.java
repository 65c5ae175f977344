/*
 * A type that exposes revision report settings.
 */
package talvatra;

public interface HasReportSettings {
   RevisionReportSettings getReportSettings();
}
