/*
 * Reads svn:externals through PropertyReader, with the target node's location as the read target.
 * When the reader hands over its results, createEdtTask resolves the URL for the node's root
 * through the client and wraps everything in an ExternalsParseTask. The package-private fields are
 * read later by that task and by ExternalsSaveAction.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reads svn:externals from the target node and then opens the editor on the UI thread.
 */
final class ExternalsPropertyCommand extends PropertyReader {
  final ActionContext context;
  final PathNode targetNode;
  final ViewContext2 svnContext;
  final RepositoryContext3 repositoryAccess;
  final PropertyServiceProvider propertyStore;

  public ExternalsPropertyCommand(@NotNull PathNode targetNode, @NotNull ViewContext2 svnContext, @NotNull RepositoryContext3 repositoryAccess, @NotNull PropertyServiceProvider propertyStore, @NotNull ActionContext context) {
    super(targetNode.getLocation(), "svn:externals");
    this.targetNode = targetNode;
    this.svnContext = svnContext;
    this.repositoryAccess = repositoryAccess;
    this.propertyStore = propertyStore;
    this.context = context;
  }

  @Override
  public EdtAction createEdtTask(@NotNull RepositoryLocation target, @NotNull List list, @NotNull ClientContext client) {
    SvnUrl url = WorkingCopyInfo.resolveUrl(targetNode.getRoot(), client);
    return new ExternalsParseTask(this, list, url, target);
  }
}
