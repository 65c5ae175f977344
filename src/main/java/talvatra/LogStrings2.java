/*
 * Holds the fixed English labels and messages of the log window behind static getters, so the
 * columns, toolbars and window title all read the same text from one place.
 */
package talvatra;

public final class LogStrings2 {
   /**
    * A marker text used where the file list is limited.
    */
   public static String getFileLimitMessage() {
      return "[File display limited]";
   }

   public static String getTimeLabel() {
      return "Time";
   }

   public static String getAuthorLabel() {
      return "Author";
   }

   public static String getPathLabel() {
      return "Path";
   }

   public static String getRevisionLabel() {
      return "Revision";
   }

   public static String getRevisionsLabel() {
      return "Revisions";
   }

   public static String getCommitMessageLabel() {
      return "Commit Message";
   }

   public static String getRevisionInfoLabel() {
      return "Revision Info";
   }

   public static String getDirectoriesLabel() {
      return "Directories";
   }

   public static String getFilesLabel() {
      return "Files";
   }

   public static String getNameLabel() {
      return "Name";
   }

   public static String getCopyFromLabel() {
      return "Copy From";
   }

   /**
    * The scope is wrapped in brackets ahead of the suffix. For example, "trunk" gives "[trunk] -
    * Log".
    */
   public static String getTitle(String selectionScope) {
      return "[" + selectionScope + "] - Log";
   }

   public static String getFileCountLabel() {
      return "File Count";
   }

   public static String getQueryLabel() {
      return "Query";
   }

   public static String getModifyLabel() {
      return "Modify";
   }

   public static String getEditLabel() {
      return "Edit";
   }
}
