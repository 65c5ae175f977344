/*
 * Status entry that also exposes a RepositoryLocation, which DirectoryEntry compares when adding
 * children.
 */
package talvatra;

public abstract class SvnEntry extends AbstractStatus {

    public abstract RepositoryLocation getLocation();
}
