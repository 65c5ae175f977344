/*
 * Supplies the log table's author column: its header label comes from LogStrings2, and each cell
 * shows the author of the row's revision.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class AuthorColumnFormatter extends ColumnFormatter {
   public AuthorColumnFormatter() {
      super(LogStrings2.getAuthorLabel());
   }

   public String formatAuthor(@NotNull LogNodeProvider provider) {
      if (provider == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         return provider.getRevision().getAuthor();
      }
   }

   @Override
   public String formatValue(@NotNull Object element) {
      if (element == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         return this.formatAuthor((LogNodeProvider)element);
      }
   }
}
