/*
 * Gives the administrative directory inside a fixed root folder. Each call builds a new File
 * naming it, without touching the disk.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

class LocalFileFactory
  implements ObjectFactory {

  final File root;

  final AdminAreaLocator owner;

  LocalFileFactory(AdminAreaLocator owner, File file) {
    this.owner = owner;
    root = file;
  }

  @NotNull
  public File getFile() {
    return new File(root, AdminDirs.ADMIN_DIR_NAME);
  }

  @Override
  @NotNull
  public Object createObject() {
    return getFile();
  }
}
