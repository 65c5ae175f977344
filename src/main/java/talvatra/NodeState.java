package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * Fixed set of node states, each with a label and a one-character symbol.
 */
public final class NodeState {

  /**
   * PRESENT uses a blank symbol, IGNORED 'i' and ABSENT 'x'.
   */
  public static final NodeState PRESENT = new NodeState("present", ' ');
  public static final NodeState IGNORED = new NodeState("ignored", 'i');
  public static final NodeState ABSENT = new NodeState("absent", 'x');
  /** Not under version control: '?', as svn status shows it. */
  public static final NodeState UNVERSIONED = new NodeState("unversioned", '?');
  /** Left out of the working copy by its depth: 'e'. */
  public static final NodeState EXCLUDED = new NodeState("excluded", 'e');
  /** States a repository query assigns: no remote change, or added, removed or modified there. */
  public static final NodeState NONE = new NodeState("none", ' ');
  public static final NodeState ADDED = new NodeState("added", 'A');
  public static final NodeState REMOVED = new NodeState("removed", 'D');
  public static final NodeState MODIFIED = new NodeState("modified", 'M');

  private final String label;
  private final char symbol;

  private NodeState(String label, char symbol) {
    this.label = label;
    this.symbol = symbol;
  }

  /**
   * A state changes its node unless it is null or one that leaves the node as it is: present,
   * ignored, absent, excluded or without remote change. An unversioned node counts as a change.
   */
  public static boolean isChanged(@Nullable NodeState state) {
    return state != null && state != PRESENT && state != IGNORED && state != ABSENT && state != EXCLUDED && state != NONE;
  }

  /** The remote state of what the repository reports for a path: an add or copy, a deletion, or a change. */
  public static NodeState fromEntry(RemoteEntryInfo entry) {
    ChangeAction action = entry.getAction();
    if (action == ChangeAction.ADDED || action == ChangeAction.COPIED) {
      return ADDED;
    }
    if (action == ChangeAction.DELETED) {
      return REMOVED;
    }
    if (action == ChangeAction.MODIFIED || action == ChangeAction.REPLACED) {
      return MODIFIED;
    }
    return NONE;
  }

  /** Whether a node in the state is under version control: it is not unversioned, ignored or without any state. */
  public boolean isVersioned() {
    return this != UNVERSIONED && this != IGNORED && this != NONE;
  }

  /** Whether a node in the state still stands for an item: it has a state and is not absent. */
  public static boolean isValid(@Nullable NodeState state) {
    return state != null && state != ABSENT;
  }

  @Override
  public String toString() {
    return label;
  }
}
