/*
 * Labels project tree rows: a leaf shows its project's name, while placeholders, groups and the
 * default insertion get null text. ProjectTree registers it with its viewer.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ProjectTreeLabelProvider extends LabelProvider
{
	final ProjectTree tree;

	ProjectTreeLabelProvider(ProjectTree tree)
	{
		this.tree = tree;
	}

	protected String getText(@NotNull TreeNode from) {
		if (from == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		ProjectNode node = (ProjectNode)from.getData();
		if (node == null)
			return null;
		ProjectLeaf leaf = node.getLeaf();
		if (leaf == null) {
			return null;
		}
		return leaf.getProject().getName();
	}

	@Override
	protected String getText(@NotNull Object from) {
		if (from == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// Every item is cast to TreeNode.
		return getText((TreeNode)from);
	}
}
