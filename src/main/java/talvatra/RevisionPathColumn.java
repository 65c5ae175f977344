/*
 * Name column for change nodes. It shows each node's path with an icon from
 * NodeKindMapper.toActionKind for its action, and sorts by path with PathComparison, ordered by
 * the ascending flag through Comparisons.applyOrder. The Object overloads cast to
 * AbstractChangeNode and delegate.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Column that shows the name of a {@link RevisionEntry2}.
 */
public final class RevisionPathColumn extends IconTextColumn {

  /**
   * The column id is the localized name label, fixed when the class loads.
   */
  public static final String COLUMN_ID = LogStrings2.getNameLabel();

  public RevisionPathColumn() {
    super(COLUMN_ID);
  }

  public CellValue getIcon(@NotNull AbstractChangeNode r) {
    return NodeKindMapper.toActionKind(r.getAction()).getImageDescriptor();
  }

  public String getRevisionName(@NotNull AbstractChangeNode r) {
    return r.getPath();
  }

  public int compareRevisions(@NotNull AbstractChangeNode r1, @NotNull AbstractChangeNode r2, boolean ascending) {
    return Comparisons.applyOrder(PathComparison.compare(r1.getPath(),
                                                                    r2.getPath()), ascending);
  }

  @Override
  public String getText(@NotNull Object o) {
    return getRevisionName((AbstractChangeNode) o);
  }

  @Override
  public CellValue getIcon(@NotNull Object o) {
    return getIcon((AbstractChangeNode) o);
  }

  @Override
  public int compare(@NotNull Object o, @NotNull Object o1, boolean b) {
    return compareRevisions((AbstractChangeNode) o, (AbstractChangeNode) o1, b);
  }
}
