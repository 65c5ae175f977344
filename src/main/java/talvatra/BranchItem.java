/*
 * Describes one branch location: URL, optional layout origin, path, display name, note, and
 * current and recursive flags, all fixed at construction. Only the revision can change, through
 * the package-private setRevision. It reports itself as a branch and never as a tag or trunk. Its
 * name and label are the path, with a revision suffix once one is set.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BranchItem implements UF, BranchPathInfo {
   private final SvnUrl location;
   private final boolean current;
   private final boolean recursive;
   private final LayoutLocation origin;
   private final String path;
   private final String displayName;
   private final String note;
   /**
    * Null until setRevision is called; while null, getName returns the bare path.
    */
   private Long revision;

   public BranchItem(@NotNull SvnUrl location, @Nullable LayoutLocation origin, @NotNull String path, @Nullable String displayName, @Nullable String note, boolean current, boolean recursive) {
      this.origin = origin;
      this.path = path;
      this.displayName = displayName;
      this.note = note;
      this.location = location;
      this.current = current;
      this.recursive = recursive;
   }

   @Override
   @NotNull
   public String getName() {
      return formatWithRevision(this.path, this.revision);
   }

   @Override
   public boolean isTag() {
      return false;
   }

   @Override
   public boolean isTrunk() {
      return false;
   }

   @Override
   public boolean isCurrent() {
      return this.current;
   }

   @NotNull
   public String getDecodedUrl() {
      return this.location.toDecodedString();
   }

   @Override
   public String toString() {
      // Uses the URL's own text rather than the decoded form returned by getDecodedUrl.
      return this.location.toString();
   }

   @Override
   public String getLabel() {
      return this.getName();
   }

   @Override
   public Long getRevision() {
      return this.revision;
   }

   @Override
   public LayoutLocation getOrigin() {
      return this.origin;
   }

   @Override
   public boolean isBranch() {
      return true;
   }

   public String getDisplayName() {
      return this.displayName;
   }

   public String getNote() {
      return this.note;
   }

   public SvnUrl getUrl() {
      return this.location;
   }

   void setRevision(Long revision) {
      this.revision = revision;
   }

   @NotNull
   private static String formatWithRevision(String path, Long revision) {
      // The appended number is one less than the stored revision: path "b/x" with revision 42
      // gives "b/x@41".
      return revision == null?path:path + "@" + (revision.longValue() - 1L);
   }
}
