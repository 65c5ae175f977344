/*
 * Static English texts for the remove actions and dialog; only the command label and the
 * empty-directory label pass through Localizer.
 */
package talvatra;

public final class RemoveStrings {
   public static String getLocalizedRemoveLabel() {
      return Localizer.localize(getRemoveCommandName());
   }

   public static String getRemoveCommandName() {
      return "Remove";
   }

   public static String getRemoveDescription() {
      return "Remove files from version control.";
   }

   public static String getRemoveTitle(int size, boolean isDirectory) {
      // Example: size 1 with isDirectory true gives "Remove Directory".
      return "Remove " + itemNoun(size, isDirectory);
   }

   public static String getRemoveConfirmation(int size, boolean isDirectory) {
      // The noun is lowercased inside the sentence: size 3 with files gives "Are you sure to
      // remove the files from version control?".
      return "Are you sure to remove the " + itemNoun(size, isDirectory).toLowerCase() + " from version control?";
   }

   public static String getJustUnversionLabel() {
      return "Just remove from SVN control";
   }

   public static String getRemoveAndDeleteLabel() {
      return "Remove from SVN control and delete locally";
   }

   public static String getRemoveButtonText() {
      return "Remove";
   }

   public static String getForceRemovalLabel() {
      return "Force Removal (Ignore local modifications, etc.)";
   }

   public static String getRemoveEmptyDirectoriesLabel() {
      return Localizer.localize("Remove Empty Directories");
   }

   /**
    * Only a size of exactly 1 takes the singular; 0 and negative counts read as plural.
    */
   private static String itemNoun(int size, boolean isDirectory) {
      if(isDirectory) {
         return size == 1?"Directory":"Directories";
      } else {
         return size == 1?"File":"Files";
      }
   }
}
