package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Despite the name, this column shows the root's decoded URL.
 */
class OwnerColumn extends TextColumn<RepositoryRoot> {
  final RootsPanel owner;

  OwnerColumn(RootsPanel owner, String label) {
    super(label);
    this.owner = owner;
  }

  @Override
  public String getText(@NotNull RepositoryRoot root) {
    return root.getUrl().toDecodedString();
  }
}
