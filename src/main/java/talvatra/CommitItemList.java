package talvatra;

/** The items a commit takes from one commit group, in order. */
public interface CommitItemList extends Iterable<CommittableItem> {
}
