/*
 * Reads the working-copy admin directory name from a temporary JavaHL client once, at class load,
 * and keeps it both as text and as a parsed RepoPath.
 */
package talvatra;

import org.apache.subversion.javahl.SVNClient;

public class AdminDirs  {

  public static final String ADMIN_DIR_NAME;
  public static final RepoPath ADMIN_DIR;

  static {
    SVNClient client = new SVNClient();
    ADMIN_DIR_NAME = client.getAdminDirectoryName();
    ADMIN_DIR = RepoPath.parse(ADMIN_DIR_NAME);
    client.dispose();
  }

}
