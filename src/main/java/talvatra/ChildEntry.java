/*
 * Pairs one svn:externals entry with the directory that declares it. It resolves the entry's URL
 * against that directory's info and full info and picks the entry's revision. The scanner uses it
 * to place link nodes and to test whether an entry points back at the directory's own URL.
 */
package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class ChildEntry {
  private final DirectoryNode directory;
  private final ExternalsEntry entry;

  public ChildEntry(@NotNull DirectoryNode directory, @NotNull ExternalsEntry entry) {
    this.directory = directory;
    this.entry = entry;
  }

  public RepoPath getPath() {
    return RepoPath.join(directory.getPath2(), entry.getLocalPath());
  }

  public ExternalsEntry getEntry() {
    return entry;
  }

  @NotNull
  public String getName() {
    return getPathInfo().getUrl().getPath().getName();
  }

  @NotNull
  public RevisionedItem getPathInfo() {
    SvnUrl url = Externals.resolve(entry.getUrl(), directory.getInfo(), directory.getFullInfo());

    // The operative revision takes precedence; without one the peg revision is used, and both may
    // be null.
    Long revision = entry.getRevision();
    if (revision == null) {
      revision = entry.getPegRevision();
    }

    return RevisionedItem.create(url, revision);
  }

  public boolean isUnchanged() {
    SvnUrl panret = directory.getInfo();
    SvnUrl child = getPathInfo().getUrl();

    boolean unchanged;

    // Same protocol, host and port, and the same path
    unchanged = Objects.equals(panret.getProtocol(), child.getProtocol());
    unchanged = unchanged && Objects.equals(panret.getHost(), child.getHost());
    unchanged = unchanged && Objects.equals(panret.getPort(), child.getPort());

    // Paths are parsed and compared only after protocol, host and port all agree.
    if (unchanged) {
      RepoPath panretPath = RepoPath.parse(panret.getPath().asString());
      RepoPath childPath = RepoPath.parse(child.getPath().asString());

      unchanged = panretPath.isSameAs(childPath);
    }

    return unchanged;
  }

}
