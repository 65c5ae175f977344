/*
 * Saves the selected file, at the browser's selected revision, to a local file chosen in a
 * TargetFileDialog. The dialog proposes the file's name under baseDirectory. ResolvePathCallback
 * updates baseDirectory after each dialog, so the next save starts in the folder used last. The
 * action is eligible only when a file is selected.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResolvePathAction extends BaseEligibilityFilter<RevisionEntriesModel> {
  final RepositoryBrowserModel context;
  /**
   * Written by ResolvePathCallback. Null means the proposed name resolves against the process
   * working directory.
   */
  File baseDirectory;

  @Nullable
  public static ResolvePathAction create(@NotNull RevisionEntriesModel filter, RepositoryBrowserModel context) {
    if (filter == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else {
      // Returns null when the result filter is disabled, so no action is built.
      return !filter.getResultFilter().isEnabled() ? null : new ResolvePathAction(filter, context);
    }
  }

  private ResolvePathAction(@NotNull RevisionEntriesModel filter, RepositoryBrowserModel context) {
    super(filter);
    if (filter == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else {
      this.context = context;
      this.initialize();
    }
  }

  @Override
  protected void perform(@NotNull RevisionEntriesModel filter) {
    if (filter == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else {
      // Safe to unwrap because isEligible requires a selected file.
      FileNode file = (FileNode) NullGuard.notNull(filter.getFile());
      ItemRevision editor = this.context.getItemRevision();
      DialogDisplayer context = this.context.getContext();
      TargetFileDialog filePath = new TargetFileDialog(this.toAbsolutePath(file.getName()), context);
      filePath.show(new ResolvePathCallback(this, filePath, file, editor, context));
    }
  }

  @Override
  protected boolean isEligible(@NotNull RevisionEntriesModel filter) {
    if (filter == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else if (!super.isEligible(filter)) {
      return false;
    } else {
      return filter.getFile() != null;
    }
  }

  private String toAbsolutePath(String path) {
    // With baseDirectory /tmp/out and the name a.txt the result is /tmp/out/a.txt. Without a base
    // directory, a.txt is resolved against the current working directory.
    File file = this.baseDirectory != null ? new File(this.baseDirectory, path) : new File(path);
    return file.getAbsolutePath();
  }
}
