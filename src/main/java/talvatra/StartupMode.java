/*
 * A fixed set of startup behaviors. Each has an id passed to BaseEnum and a display description
 * that getName returns.
 */
package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class StartupMode extends BaseEnum implements Named2 {

  public static final StartupMode DO_NOTHING = new StartupMode("do-nothing", "Do nothing");

  public static final StartupMode SHOW_WELCOME_DIALOG = new StartupMode("show-welcome-dialog", "Show Welcome dialog");

  public static final StartupMode OPEN_LAST_PROJECT = new StartupMode("open-last-project", "Open last project");

  /**
   * Unmodifiable list of all three modes, which EnumPersistence.read receives when startup
   * settings are loaded.
   */
  public static final List VALUES = Collections.unmodifiableList(Arrays.asList(DO_NOTHING, SHOW_WELCOME_DIALOG, OPEN_LAST_PROJECT));
  private final String description;

  private StartupMode(String id, String description) {
    super(id);
    this.description = description;
  }

  @Override
  public String getName() {
    return description;
  }
}
