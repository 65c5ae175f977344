/*
 * A resolver that ignores every argument and returns the revision number built from the long given
 * at construction.
 */
package talvatra;

public final class FixedRevisionResolver implements RevisionResolver {
   private final RevisionNumber revision;

   public FixedRevisionResolver(long revision) {
      this.revision = RevisionNumber.of(revision);
   }

   @Override
   public RevisionNumber resolve(SvnUrl entryUrl, LogCache cache, RevisionSource source, String title, DialogDisplayer displayer) {
      return this.revision;
   }
}
