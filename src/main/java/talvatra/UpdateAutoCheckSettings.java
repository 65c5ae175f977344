/*
 * Persisted settings for automatic update checks: the check mode, the time and build of the last
 * check, and two flags. recordCheck stamps the current time and build, and isCheckedFor counts a
 * build as checked only while it equals the recorded build and that check is less than 23 hours
 * old. register adds a factory for the settings under the "UpdateAutoCheckSettings" key. save and
 * load use the same property names, except that load also reads an "enabled" boolean to choose the
 * default mode.
 */
package talvatra;

import java.util.Date;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateAutoCheckSettings implements Persistable {
  /**
   * The field initializer copies this value at construction, so a change affects only instances
   * created afterwards.
   */
  private static boolean defaultPreviewAlwaysCheck = false;

  public static void setDefaultPreviewAlwaysCheck(boolean value) {
    defaultPreviewAlwaysCheck = value;
  }

  public static void register(RegistryBuilder registry) {

    registry.add("UpdateAutoCheckSettings", UpdateAutoCheckSettings.class, () -> {
      return new UpdateAutoCheckSettings();
    });
  }

  private CheckMode mode = CheckMode.ENABLED;
  private Date lastCheckTime;
  private Integer checkedBuild;
  private boolean upgradeInstallation;
  private boolean previewAlwaysCheckForLatestBuild = defaultPreviewAlwaysCheck;

  @NotNull
  public CheckMode getMode() {
    // setMode accepts null, so a null mode is turned back into ENABLED here and stored.
    if (this.mode == null) {
      this.mode = CheckMode.ENABLED;
    }
    CheckMode current;
    current = this.mode;
    if (current == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return current;
  }

  public void setMode(CheckMode mode) {
    this.mode = mode;
  }

  /**
   * Synchronized together with recordCheck so the time and build are read as a pair.
   */
  public synchronized boolean isCheckedFor(@NotNull BuildInfo checked) {
    if (checked == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else {
      // Both time and build must be recorded and the build must match by Objects.equals; any other
      // case counts as not checked.
      if (this.lastCheckTime != null && this.checkedBuild != null && Objects.equals(this.checkedBuild, checked.getRevision())) {
        long checkTime = this.lastCheckTime.getTime();
        // The window is 23 hours, or 82,800,000 ms: a check at 10:00 counts until 08:59 the next
        // day and stops counting at 09:00, because the comparison is strict.
        return checkTime + 23L * 60L * 60L * 1000L > System.currentTimeMillis();
      }
      else {
        return false;
      }
    }
  }

  @Nullable
  public Date getLastCheckTime() {
    return this.lastCheckTime;
  }

  public synchronized void recordCheck(@NotNull BuildInfo checked) {
    if (checked == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else {
      this.lastCheckTime = new Date();
      // The time and the build are replaced together, so the 23-hour window restarts for the newly
      // recorded build.
      this.checkedBuild = checked.getRevision();
    }
  }

  public boolean isUpgradeInstallation() {
    return this.upgradeInstallation;
  }

  public void setUpgradeInstallation(boolean upgradeInstallation) {
    this.upgradeInstallation = upgradeInstallation;
  }

  public boolean isPreviewAlwaysCheckForLatestBuild() {
    return previewAlwaysCheckForLatestBuild;
  }

  public void setPreviewAlwaysCheckForLatestBuild(boolean previewAlwaysCheckForLatestBuild) {
    this.previewAlwaysCheckForLatestBuild = previewAlwaysCheckForLatestBuild;
  }

  @Override
  public void save(@NotNull PropertyWriter w) {
    if (w == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else {
      PropertyUtil.write(w, "mode", this.mode);
      PropertyUtil.write(w, "prevCheckTime", this.lastCheckTime);
      // checkedBuild can be null when no check has been recorded yet.
      w.writeInteger("checkedBuild", this.checkedBuild);
      w.writeBoolean("upgradeInstallation", this.upgradeInstallation);
      w.writeBoolean("previewAlwaysCheckForLatestBuild", this.previewAlwaysCheckForLatestBuild);
    }
  }

  @Override
  public void load(@NotNull PropertyReader2 p) throws PersistenceException {
    if (p == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else {
      boolean enabled = p.readBoolean("enabled", true);
      // Without a stored "mode", the default is ENABLED or DISABLED according to the "enabled"
      // boolean, which itself defaults to true.
      this.mode = (CheckMode)PropertyUtil.read(p, "mode", enabled ? CheckMode.ENABLED : CheckMode.DISABLED, CheckMode.class);
      // The current field values serve as defaults, so a missing key keeps what the instance
      // already holds.
      this.lastCheckTime = PropertyUtil.read(p, "prevCheckTime", this.lastCheckTime);
      this.checkedBuild = p.readInteger("checkedBuild", this.checkedBuild);
      this.upgradeInstallation = p.readBoolean("upgradeInstallation", this.upgradeInstallation);
      this.previewAlwaysCheckForLatestBuild = p.readBoolean("previewAlwaysCheckForLatestBuild", this.previewAlwaysCheckForLatestBuild);
    }
  }
}
