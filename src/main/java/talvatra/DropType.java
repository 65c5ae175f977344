/*
 * The ways a graph row can relate to dropped payloads, as classified by getDropType.
 */
package talvatra;

public enum DropType {
  COPY, LOCATION, MERGE_COMPLETE, MERGE_PARTIAL
}
