package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Text column that shows each repository location's URL in decoded form. The owning roots panel is
 * kept in a package-visible field.
 */
class OwnerColumn extends TextColumn<RepositoryLocation2> {
  final RootsPanel owner;

  OwnerColumn(RootsPanel owner, String label) {
    super(label);
    this.owner = owner;
  }

  @Override
  public String getText(@NotNull RepositoryLocation2 root) {
    return root.getUrl().toDecodedString();
  }
}
