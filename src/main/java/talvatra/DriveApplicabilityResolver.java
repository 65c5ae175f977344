/*
 * Maps a file path to an applicability level. The custom paths from the settings are checked first
 * by case-insensitive prefix. Otherwise, on Windows, the type of the path's drive selects one of
 * the per-category levels from the settings, and the type lookup is cached per drive. On other
 * systems the result is always status.
 */
package talvatra;

import com.sun.jna.platform.win32.Kernel32;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Resolves the applicability for a path from its drive type.
 */
final class DriveApplicabilityResolver {
  /**
   * Maps a drive string such as "c:" to its GetDriveType result; entries are never removed, so
   * each drive is queried once per resolver.
   */
  private final Map driveTypeCache = new HashMap();
  private final ApplicabilitySettings settings;

  public DriveApplicabilityResolver(ApplicabilitySettings settings) {
    this.settings = settings;
  }

  public Applicability resolveApplicability(String path) {
    String normalizedPath = normalizePath(path);

    for (Iterator it = settings.getCustomPaths().iterator(); it.hasNext();) {
      File file = new File(String.valueOf(it.next()));
      // Both sides are lowercased and use forward slashes, so c:\Work\x matches a custom path
      // C:/work; it is a plain prefix test, so c:/workshop matches c:/work too.
      if (normalizedPath.startsWith(normalizePath(file.getAbsolutePath()))) {
        return settings.getCustomApplicability();
      }
    }

    if (Platform.isWindows()) {
      if (!DriveTypeSupport.isAvailable()) {
        // Without drive-type support, Windows paths fall back to COMMANDS.
        return Applicability.COMMANDS;
      }
      else {
        return resolveByDriveType(normalizedPath);
      }
    }
    else {
      // always return status on other operating systems
      return Applicability.STATUS;
    }
  }

  @Nullable
  private static String normalizePath(String path) {
    if (path == null) {
      return null;
    }
    else {
      return path.toLowerCase().replace('\\', '/');
    }
  }

  private Applicability resolveByDriveType(String path) {
    String drive = extractDriveLetter(path);
    if (drive == null) {
      // A path without a drive letter counts as a network share only when it starts with a slash,
      // as a normalized \\server\share path (//server/share) does; anything else gives NONE.
      if (!path.startsWith("/")) {
        return Applicability.NONE;
      }

      // UNC path
      return settings.getNetworkShareApplicability();

    }

    Integer type = (Integer)this.driveTypeCache.get(drive);
    if (type == null) {
      type = new Integer(Kernel32.INSTANCE.GetDriveType(drive));
      this.driveTypeCache.put(drive, type);
    }

    // Codes 5, 3, 6, 4 and 2 select the CD-ROM, fixed, RAM disk, network and removable settings;
    // any other code uses the unknown-drive setting.
    if (type.intValue() == 5) {
      return settings.getCdromDriveApplicability();
    }
    else if (type.intValue() == 3) {
      return settings.getFixedDriveApplicability();
    }
    else if (type.intValue() == 6) {
      return settings.getRamdiskApplicability();
    }
    else if (type.intValue() == 4) {
      return settings.getNetworkShareApplicability();
    }
    else if (type.intValue() == 2) {
      return settings.getRemovableDriveApplicability();
    }
    else {
      return settings.getUnknownDriveApplicability();
    }
  }

  @Nullable
  private static String extractDriveLetter(String path) {
    // Requires the colon at index 1, so "c:/x" yields "c:" while "/c:/x" yields null.
    if (path.indexOf(":") != 1) {
      return null;
    }
    return path.substring(0, 2);
  }
}
