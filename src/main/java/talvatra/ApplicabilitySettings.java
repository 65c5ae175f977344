/*
 * Holds one applicability level per drive category, plus a list of custom paths with their own
 * level, and saves or restores them through Persistable. Each level field starts null, and its
 * getter fills in a default on first read: status for fixed drives, none for unknown drives and
 * commands for the rest. DriveApplicabilityResolver reads these getters to pick a level for a
 * path. writeState and readState work on the raw fields under fixed property names, so a level
 * that was never read or set is passed on as null, not as its default.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ApplicabilitySettings implements Persistable {
  /**
   * Owned by this object: setCustomPaths replaces its contents in place, and getCustomPaths
   * returns a read-only view, so callers see later changes but cannot modify the list.
   */
  private final List customPaths = new ArrayList();
  /**
   * Null means not set yet; each getter replaces null with its default and stores it, so after the
   * first get a field stays non-null unless a setter passes null.
   */
  private Applicability fixedDriveApplicability;
  private Applicability removableDriveApplicability;
  private Applicability cdromDriveApplicability;
  private Applicability networkShareApplicability;
  private Applicability ramdiskApplicability;
  private Applicability unknownDriveApplicability;
  private Applicability customApplicability;

  /**
   * Lazily defaults to STATUS; the other drive getters follow the same pattern with COMMANDS,
   * except unknown drives, which default to NONE.
   */
  public Applicability getFixedDriveApplicability() {
    if (fixedDriveApplicability == null) {
      fixedDriveApplicability = Applicability.STATUS;
    }
    return fixedDriveApplicability;
  }

  public void setFixedDriveApplicability(Applicability fixedDriveApplicability) {
    this.fixedDriveApplicability = fixedDriveApplicability;
  }

  public Applicability getRemovableDriveApplicability() {
    if (removableDriveApplicability == null) {
      removableDriveApplicability = Applicability.COMMANDS;
    }
    return removableDriveApplicability;
  }

  public void setRemovableDriveApplicability(Applicability removableDriveApplicability) {
    this.removableDriveApplicability = removableDriveApplicability;
  }

  public Applicability getCdromDriveApplicability() {
    if (cdromDriveApplicability == null) {
      cdromDriveApplicability = Applicability.COMMANDS;
    }
    return cdromDriveApplicability;
  }

  public void setCdromDriveApplicability(Applicability cdromDriveApplicability) {
    this.cdromDriveApplicability = cdromDriveApplicability;
  }

  public Applicability getNetworkShareApplicability() {
    if (networkShareApplicability == null) {
      networkShareApplicability = Applicability.COMMANDS;
    }
    return networkShareApplicability;
  }

  public void setNetworkShareApplicability(Applicability networkShareApplicability) {
    this.networkShareApplicability = networkShareApplicability;
  }

  public Applicability getRamdiskApplicability() {
    if (ramdiskApplicability == null) {
      ramdiskApplicability = Applicability.COMMANDS;
    }
    return ramdiskApplicability;
  }

  public void setRamdiskApplicability(Applicability ramdiskApplicability) {
    this.ramdiskApplicability = ramdiskApplicability;
  }

  /**
   * The only category whose default is NONE, so it ranks below every other category's default.
   */
  public Applicability getUnknownDriveApplicability() {
    if (unknownDriveApplicability == null) {
      unknownDriveApplicability = Applicability.NONE;
    }
    return unknownDriveApplicability;
  }

  public void setUnknownDriveApplicability(Applicability unknownDriveApplicability) {
    this.unknownDriveApplicability = unknownDriveApplicability;
  }

  public Applicability getCustomApplicability() {
    if (customApplicability == null) {
      customApplicability = Applicability.COMMANDS;
    }
    return customApplicability;
  }

  public void setCustomApplicability(Applicability customApplicability) {
    this.customApplicability = customApplicability;
  }

  public List getCustomPaths() {
    return Collections.unmodifiableList(customPaths);
  }

  /**
   * Clears before copying, so the new collection fully replaces the old one; a null argument
   * throws NullPointerException after the list has already been cleared.
   */
  public void setCustomPaths(Collection customPaths) {
    this.customPaths.clear();
    this.customPaths.addAll(customPaths);
  }

  @Override
  public void writeState(@NotNull PropertyWriter out) throws PersistenceException {
    // Rejects a null writer with IllegalArgumentException before anything is written.
    if (out == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    // Passes the raw fields rather than the getters, so a level that was never read or set is
    // handed to writeValue as null.
    PropertyUtil.writeValue(out, "fixedDriveApplicability", fixedDriveApplicability);
    PropertyUtil.writeValue(out, "removableDriveApplicability", removableDriveApplicability);
    PropertyUtil.writeValue(out, "cdromDriveApplicability", cdromDriveApplicability);
    PropertyUtil.writeValue(out, "networkShareApplicability", networkShareApplicability);
    PropertyUtil.writeValue(out, "ramdiskApplicability", ramdiskApplicability);
    PropertyUtil.writeValue(out, "unknownDriveApplicability", unknownDriveApplicability);
    PropertyUtil.writeValue(out, "customApplicability", customApplicability);
    PropertyUtil.writeList(out, "customPaths", customPaths);
  }

  @Override
  public void readState(@NotNull PropertyReader2 in) throws PersistenceException {
    if (in == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    // The field's current value goes to readValue as the fallback, together with
    // Applicability.VALUES; the property names must match those in writeState for a save and load
    // to round-trip.
    fixedDriveApplicability = (Applicability)PropertyUtil.readValue(in, "fixedDriveApplicability", fixedDriveApplicability, Applicability.VALUES);
    removableDriveApplicability = (Applicability)PropertyUtil.readValue(in, "removableDriveApplicability", removableDriveApplicability, Applicability.VALUES);
    cdromDriveApplicability = (Applicability)PropertyUtil.readValue(in, "cdromDriveApplicability", cdromDriveApplicability, Applicability.VALUES);
    networkShareApplicability = (Applicability)PropertyUtil.readValue(in, "networkShareApplicability", networkShareApplicability, Applicability.VALUES);
    ramdiskApplicability = (Applicability)PropertyUtil.readValue(in, "ramdiskApplicability", ramdiskApplicability, Applicability.VALUES);
    unknownDriveApplicability = (Applicability)PropertyUtil.readValue(in, "unknownDriveApplicability", unknownDriveApplicability, Applicability.VALUES);
    customApplicability = (Applicability)PropertyUtil.readValue(in, "customApplicability", customApplicability, Applicability.VALUES);
    // Fills the existing customPaths list in place instead of replacing it.
    PropertyUtil.readList(in, "customPaths", customPaths);
  }
}
