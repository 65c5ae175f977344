/*
 * Pairs a repository location with a mutable flag that starts true, which FlagAccessor reports as
 * the checked state.
 */
package talvatra;

final class FlaggedEntry
{
	private final RepositoryLocation key;
	private boolean flag;

	public FlaggedEntry(RepositoryLocation key)
	{
		this.key = key;
		this.flag = true;
	}

	public boolean isFlag()
	{
		return this.flag;
	}

	public void setFlag(boolean flag)
	{
		this.flag = flag;
	}

	public RepositoryLocation getKey()
	{
		return this.key;
	}
}
