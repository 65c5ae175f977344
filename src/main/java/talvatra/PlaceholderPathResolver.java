/*
 * Converts between path strings that contain placeholders for the installation and settings
 * directories and real files. resolve tests prefixes in a fixed order, expands the first one that
 * matches, and leaves any other text unchanged. abbreviate goes the other way through
 * PathVariables, which the constructor gives the same two placeholders.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class PlaceholderPathResolver implements PathResolver3 {
  private final String installPath;
  private final String settingsPath;
  private final PathVariables variables;

  public PlaceholderPathResolver(AppPaths appPaths) {
    // resolve uses these absolute paths captured at construction rather than asking AppPaths
    // again.
    this.installPath = appPaths.getInstallationDirectory().getAbsolutePath();
    this.settingsPath = appPaths.getSettingsDirectory().getAbsolutePath();
    this.variables = PathVariables.create();
    this.variables.define("${talvatra.installation}", this.installPath);
    this.variables.define("${talvatra.settings}", this.settingsPath);
  }

  @Override
  @NotNull
  public File resolve(@NotNull String path) {
    if (path.startsWith("${talvatra.installation}")) {
      path = this.installPath + path.substring("${talvatra.installation}".length());
    }
    else if (path.startsWith("${talvatra.settings}")) {
      path = this.settingsPath + path.substring("${talvatra.settings}".length());
    }
    else if (this.variables.getVariableNames().contains("~") && path.startsWith("~/")) {
      path = Constants.USER_HOME + path.substring(1);
    }
    else {
      // Special handling of ${talvatra.home}
      String _homePlaceholder = "${talvatra.home}";
      // The home placeholder maps to the settings path, not to the installation path; for example
      // "${talvatra.home}/x" becomes the settings path followed by "/x".
      if (path.startsWith("${talvatra.home}")) {
        path = this.settingsPath + path.substring("${talvatra.home}".length());
      }
      else if (path.startsWith("/${talvatra.home}")) {
        // Also accepts the placeholder after a leading slash, e.g. "/${talvatra.home}/x" becomes
        // the settings path followed by "/x".
        path = this.settingsPath + path.substring(("${talvatra.home}".length() + 1));
      }
    }

    // A path with no recognized prefix comes back unchanged, wrapped in a File.
    return new File(path);
  }

  @Override
  @NotNull
  public String abbreviate(@NotNull File file) {
    // Replacement relies on the two placeholder definitions made in the constructor.
    String result = this.variables.replaceWithVariables(file.getAbsolutePath());
    return result;
  }
}
