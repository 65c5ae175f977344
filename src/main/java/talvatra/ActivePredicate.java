/*
 * Boolean sort key that is true for selected commit items; the result model uses it as its second
 * sort key.
 */
package talvatra;

class ActivePredicate extends BooleanSortKey
{
	final CompareResultModel model;

	ActivePredicate(CompareResultModel model)
	{
		this.model = model;
	}

	protected boolean isActive(CommitItem result)
	{
		return result.isSelected();
	}

	@Override
	protected boolean matches(Object element)
	{
		return isActive((CommitItem)element);
	}
}
