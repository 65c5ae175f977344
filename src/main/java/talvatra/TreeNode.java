/*
 * Wraps one nullable value in a RootNode so that a tree row can show it. Every getter and setter
 * pair reads or writes that same field, so a value set through one is seen by all the others. The
 * child helpers build on RootNode's getChildCount, getChild, insertChild and removeChild. A
 * changed value reaches the display only when notifyChanged calls refresh.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/** A tree node that carries a value (its user object) and tells its tree when it changed. */
public class TreeNode extends RootNode implements TreeRow {
    @Nullable
    private Object value;

    public TreeNode() {
        this(null);
    }

    public TreeNode(@Nullable Object value) {
        this.value = value;
    }

    @Nullable
    public Object getValue() {
        return value;
    }

    public void setValue(@Nullable Object value) {
        this.value = value;
    }

    @Nullable
    public Object getUserObject() {
        return value;
    }

    @Override
    @Nullable
    public Object getData() {
        return value;
    }

    public void setData(@Nullable Object value) {
        this.value = value;
    }

    @Nullable
    public Object getItem() {
        return value;
    }

    public void setItem(@Nullable Object value) {
        this.value = value;
    }

    @Nullable
    public Object getNode() {
        return value;
    }

    @Nullable
    public Object getNodeData() {
        return value;
    }

    @Nullable
    public TreeNode getParent() {
        // The cast holds when the parent is a TreeNode or there is none; any other RootNode parent
        // makes it throw ClassCastException.
        return (TreeNode) super.getParent();
    }

    public boolean hasChildren() {
        return getChildCount() > 0;
    }

    /** The children in order, as a snapshot. */
    public List children() {
        // The list is filled once, so children added or removed later do not show up in a list
        // already handed out.
        List children = new ArrayList(getChildCount());
        for (int i = 0; i < getChildCount(); i++) {
            children.add(getChild(i));
        }
        return Collections.unmodifiableList(children);
    }

    public void addChild(RootNode child) {
        insertChild(getChildCount(), child);
    }

    public void removeAll() {
        // Each pass removes the last child and reads the count again, so the loop ends once no
        // child is left; with no children it does nothing.
        while (getChildCount() > 0) {
            removeChild(getChild(getChildCount() - 1));
        }
    }

    /** Has the tree show this node again after its value changed. */
    public void notifyChanged() {
        refresh();
    }

    protected void fireChanged() {
        notifyChanged();
    }
}
