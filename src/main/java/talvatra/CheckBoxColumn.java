/*
 * Backs the commit list's check-box column. getValue, setValue and isEditable cast each element to
 * CommitItem and forward to the item's selected and includable flags, so a box can be changed only
 * while its item is includable.
 */
package talvatra;

final class CheckBoxColumn extends CheckColumn
{
  public CheckBoxColumn()
  {
  }

  protected boolean isSelected(final CommitItem item)
  {
    return item.isSelected();
  }

  protected boolean isIncludable(final CommitItem item)
  {
    return item.isIncludable();
  }

  protected void setSelected(final CommitItem item, final boolean state)
  {
    item.setSelected(state);
  }

  @Override
  protected boolean getValue(final Object element)
  {
    return isSelected((CommitItem) element);
  }

  @Override
  protected void setValue(final Object element, final boolean value)
  {
    setSelected((CommitItem) element, value);
  }

  @Override
  protected boolean isEditable(final Object element)
  {
    return isIncludable((CommitItem) element);
  }
}
