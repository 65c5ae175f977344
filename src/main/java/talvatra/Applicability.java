/*
 * Defines three fixed applicability levels, each a named constant with an integer rank (status 2,
 * commands 1, none 0), and compares them only by that rank.
 */
package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Applicability level: status, commands or none.
 */
public final class Applicability extends BaseEnum {
  public static final Applicability STATUS = new Applicability("status", 2);
  public static final Applicability COMMANDS = new Applicability("commands", 1);
  public static final Applicability NONE = new Applicability("none", 0);

  /**
   * Lists the constants from highest to lowest rank; ApplicabilitySettings.readState passes this
   * list to PropertyUtil.readValue for every level field.
   */
  public static final List VALUES = Collections.unmodifiableList(Arrays.asList(
          new Applicability[] { Applicability.STATUS, Applicability.COMMANDS, Applicability.NONE }));

  private final int level;

  /**
   * Compares ranks only, so isAtLeast(COMMANDS, NONE) is true (1 >= 0) and isAtLeast(COMMANDS,
   * STATUS) is false (1 < 2); a null argument throws NullPointerException.
   */
  public static boolean isAtLeast(Applicability applicability, Applicability minApplicability) {
    return applicability.level >= minApplicability.level;
  }

  private Applicability(String name, int level) {
    super(name);
    this.level = level;
  }
}
