/*
 * Loads a revisioned item either into a RevisionNode2 consumer or through a returned EdtAction.
 */
package talvatra;

public interface NodeLoader2 {

  void load(RevisionedItem item, RevisionNode2 consumer);

  EdtAction loadAsync(RevisionedItem item, boolean activatePath);

}
