/*
 * Returns the owning commit state's root URL, read on each call rather than at construction.
 */
package talvatra;

class ParentDirectoryProvider implements UrlProvider
{
	final CommitState owner;

	ParentDirectoryProvider(CommitState paramState)
	{
		this.owner = paramState;
	}

	@Override
	public SvnUrl getUrl()
	{
		return this.owner.rootUrl;
	}
}
