package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Text column that shows each repository location by its name. The owning roots panel is kept in a
 * package-visible field.
 */
class LabelColumn extends TextColumn<RepositoryLocation2> {
  final RootsPanel owner;

  LabelColumn(RootsPanel owner, String label) {
    super(label);
    this.owner = owner;
  }

  @Override
  public String getText(@NotNull RepositoryLocation2 root) {
    return root.getName();
  }
}
