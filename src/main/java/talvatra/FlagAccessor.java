/*
 * Check-state provider that reads and writes a FlaggedEntry's flag as the checked state, casting
 * each element, so checking an element sets its flag.
 */
package talvatra;

final class FlagAccessor extends CheckStateProvider
{
	public FlagAccessor()
	{
	}

	protected boolean getFlag(FlaggedEntry elem)
	{
		return elem.isFlag();
	}

	protected void setFlag(FlaggedEntry elem, boolean state)
	{
		elem.setFlag(state);
	}

	@Override
	protected void setChecked(Object element, boolean state)
	{
		setFlag((FlaggedEntry)element, state);
	}

	@Override
	protected boolean isChecked(Object element)
	{
		return getFlag((FlaggedEntry)element);
	}
}
