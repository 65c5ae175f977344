/*
 * Fixed set of three log cache modes, each with a command string and a display text. The
 * constructor is private, so these are the only instances.
 */
package talvatra;

public final class LogCacheMode implements Named2 {
  public static final LogCacheMode DISABLE_CACHE = new LogCacheMode("disable-cache", "Disabled");
  public static final LogCacheMode CACHE_UPDATE = new LogCacheMode("cache-update", "Enabled with updating");
  public static final LogCacheMode CACHE_AS_IS = new LogCacheMode("cache-as-is", "Enabled without updating");

  private final String command;
  private final String description;

  private LogCacheMode(String command, String description) {
    this.command = command;
    this.description = description;
  }

  @Override
  public String getName() {
    // The display text, for example "Disabled" for `DISABLE_CACHE`.
    return description;
  }

  @Override
  public String toString() {
    // Returns the command string, such as "cache-update", and not the display text.
    return command;
  }
}
