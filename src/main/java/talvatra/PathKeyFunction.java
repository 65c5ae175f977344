/*
 * String sort key giving a commit item's path string; the result model applies it last, after the
 * status ordinal.
 */
package talvatra;

class PathKeyFunction extends StringSortKey
{
	final CompareResultModel model;

	PathKeyFunction(CompareResultModel model)
	{
		this.model = model;
	}

	protected String pathOf(CommitItem result)
	{
		return result.getItem().getPath().getPathString();
	}

	@Override
	protected String getValue(Object element)
	{
		return pathOf((CommitItem)element);
	}
}
