/*
 * Check-box column bound to each suggestion's selected flag.
 */
package talvatra;

final class SelectionColumn extends CheckStateProvider {
   public SelectionColumn() {
   }

   protected boolean isChecked(MoveSuggestion suggestion) {
       // A null row reads as unchecked, while setChecked requires a non-null suggestion.
       return suggestion != null && suggestion.isSelected();
   }

   protected void setChecked(MoveSuggestion suggestion, boolean checked) {
       suggestion.setSelected(checked);
   }

   @Override
   protected void setElementChecked(Object element, boolean checked) {
       this.setChecked((MoveSuggestion)element, checked);
   }

   @Override
   protected boolean isElementChecked(Object element) {
       return this.isChecked((MoveSuggestion)element);
   }
}
