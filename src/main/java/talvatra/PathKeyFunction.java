package talvatra;

/**
 * Sort key on the entry's path string.
 */
class PathKeyFunction extends StringSortKey
{
	final CompareResultModel model;

	PathKeyFunction(CompareResultModel model)
	{
		this.model = model;
	}

	protected String pathOf(CommitEntry result)
	{
		return result.getPath();
	}

	@Override
	protected String getValue(Object element)
	{
		return pathOf((CommitEntry)element);
	}
}
