/*
 * Exposes the directories or files selected in the browser, for whichever of the two currently has
 * focus. Results are returned only once the selected revision root is sorted. The constructor
 * registers handlers on the focus tracker and the browser source, and a focus change fires a
 * selection-changed event. The single-item getters return an item only when exactly one is
 * selected.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RevisionEntriesModel extends SelectionModel {
  private final BrowserSelection source;
  private final RepositoryTreeView selection;
  private final FocusTracker typeFilter;
  private final ResultFilter resultFilter;

  public RevisionEntriesModel(
      @NotNull BrowserSelection source,
      @NotNull RepositoryTreeView selection,
      @NotNull FocusTracker typeFilter,
      @NotNull ResultFilter resultFilter) {
    this.source = source;
    this.selection = selection;
    this.typeFilter = typeFilter;
    this.resultFilter = resultFilter;

    typeFilter.addListener(new ModelFocusListener(this));

    source.addChangeHandler(new SourceChangeHandler(this));

    source.addSelectionHandler(new SourceSelectionHandler(this));
  }

  @Nullable
  public DirectoryNode getEntry() {
    List<DirectoryNode> entries = getEntries();
    // Zero or several entries both give null.
    return entries.size() == 1 ? entries.get(0) : null;
  }

  @NotNull
  public List<DirectoryNode> getEntries() {
    RevisionRootNode selection = this.selection.getSelection();
    // Unlike the file getters, a filter on the root also empties the directory list.
    if (selection == null || !selection.isSorted() || selection.getFilter() != null) {
      return Collections.emptyList();
    }

    if (!"directories".equals(typeFilter.getFocusedComponentId())) {
      return Collections.emptyList();
    }

    // Works on a copy, so dropping unscanned entries leaves the source untouched: [a, unscanned,
    // b] becomes [a, b].
    List<DirectoryNode> entries = new ArrayList<>(source.getDirectories());
    Iterator<DirectoryNode> iterator = entries.iterator();
    while (iterator.hasNext()) {
      if (iterator.next() instanceof UnscannedNode) {
        iterator.remove();
      }
    }
    return entries;
  }

  @Nullable
  public FileNode getFile() {
    List<FileNode> files = getFiles();
    return files.size() == 1 ? files.get(0) : null;
  }

  public int getFileCount() {
    RevisionRootNode base = selection.getSelection();
    // Uses the same conditions as getFiles, but asks the source for its count instead of building
    // a list.
    if (base == null || !base.isSorted()) {
      return 0;
    }

    return "files".equals(typeFilter.getFocusedComponentId()) ? source.getFileCount() : 0;
  }

  public List<FileNode> getFiles() {
    RevisionRootNode base = selection.getSelection();
    if (base == null || !base.isSorted()) {
      return Collections.emptyList();
    }

    return "files".equals(typeFilter.getFocusedComponentId()) ? source.getFiles() : Collections.<FileNode>emptyList();
  }

  @Nullable
  public RepoNode getTarget() {
    // Directories need "directories" focus and files need "files" focus, so at most one of the two
    // calls can be non-null.
    return getEntry() != null ? getEntry() : getFile();
  }

  public RepositoryTreeView getSelection() {
    return selection;
  }

  public ResultFilter getResultFilter() {
    return resultFilter;
  }

  public boolean hasExternals() {
    // Returns false whenever directories lack focus, because the entry list is then empty.
    List<DirectoryNode> entries = getEntries();
    for (DirectoryNode node : entries) {
      if (node instanceof DirectoryLinkNode) {
        return true;
      }
    }

    return false;
  }

}
