package talvatra;

/** The root item of a change-set tree, which stands for all change sets and no location of its own. */
public interface ChangeSetRootItem extends ChangeSetItem {
}
