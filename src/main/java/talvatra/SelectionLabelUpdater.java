/*
 * Builds the one-line selection summary shown in a status widget. updateLabel takes a file, URL
 * and path node from the selected item list, or from the first selected tree node when that list
 * is empty. It then writes "Selected ..." text, or clears the label when nothing resolves to a
 * file.
 */
package talvatra;

import java.io.File;
import java.util.Objects;

public final class SelectionLabelUpdater implements CompletionHandler {
    private final ActionContext selection;
    private final RefreshStatusWidget label;
    private final UrlFormatter formatter;
    private final ActionState selectionSource;

    public SelectionLabelUpdater(ActionContext selectionContext, RefreshStatusWidget labelWidget, UrlFormatter urlFormatter, ActionState actionState) {
        selection = selectionContext;
        label = labelWidget;
        formatter = urlFormatter;
        selectionSource = actionState;
    }

    @Override
    public void updateLabel() {
        File file;
        SvnUrl svnUrl;
        PathNode pathNode;
        Project project = selection.getProject();

        // Set only on the tree-node branch, where the node's path is made relative to its
        // collected path node.
        RepoPath repoPath = null;

        if (project != null) {
            ItemList itemList = selectionSource.getItemList();

            if (itemList.size() > 0) {
                // When getSingle gives null, the list is treated as no selection and the label is
                // cleared.
                Entry entry = itemList.getSingle();
                if (entry != null) {
                    file = entry.getLocation().getFile();
                    svnUrl = entry.getUrl();
                    pathNode = PathCollector.collect(entry);
                } else {
                    file = null;
                    svnUrl = null;
                    pathNode = null;
                }
            } else {
                PathNode selectedNode = SelectionHelper.pickFirst(selection.getSelection().getNodeSet().getNodes());
                if (selectedNode != null) {
                    file = selectedNode.getLocation().getFile();
                    svnUrl = selectedNode.getUrl();
                    pathNode = PathCollector.collect((SelectionItem) selectedNode);
                    if (pathNode != null) {
                        repoPath = selectedNode.getPath().relativeTo(pathNode.getPath());
                    } else {
                        repoPath = null;
                    }
                } else {
                    file = null;
                    svnUrl = null;
                    pathNode = null;
                }
            }
        } else {
            file = null;
            svnUrl = null;
            pathNode = null;
        }
        // No project, no selection and no resolvable item all end here with an empty label.
        if (file == null) {
            label.setLabelText("");
            return;
        }

        StringBuilder text = new StringBuilder();
        text.append("Selected ");
        // The path node's label leads only for versioned items.
        if (pathNode != null && pathNode.isVersioned()) {
            text.append(pathNode.getLabel());
            text.append(" ");
        }

        if (svnUrl != null) {
            String name = formatter.formatUrl(svnUrl);
            text.append(name);
            // For an unversioned path node whose URL text differs from the plain
            // RevisionUrlFormatter form, both forms are shown, joined by ", ".
            String defaultName = RevisionUrlFormatter.INSTANCE.formatUrl(svnUrl);
            if (pathNode != null && !pathNode.isVersioned() && !Objects.equals(name, defaultName)) {
                text.append(", ");
                text.append(defaultName);
            }
        } else {
            // Without a URL, unversioned path nodes show a name first: the display form of the
            // relative path if known, otherwise the file name, e.g. "Selected notes.txt
            // (unversioned)".
            if (pathNode != null && !pathNode.isVersioned()) {
                if (repoPath != null) {
                    text.append(PathUtil.getDisplayName(repoPath));
                } else {
                    text.append(file.getName());
                }
                text.append(" ");
            }

            // Added for every item without a URL, even when the path node is missing or versioned.
            text.append("(unversioned)");
        }

        label.setLabelText(text.toString());
    }
}
