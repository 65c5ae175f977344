package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Column showing a repository root's name.
 */
class LabelColumn extends TextColumn<RepositoryRoot> {
  final RootsPanel owner;

  LabelColumn(RootsPanel owner, String label) {
    super(label);
    this.owner = owner;
  }

  @Override
  public String getText(@NotNull RepositoryRoot root) {
    return root.getName();
  }
}
