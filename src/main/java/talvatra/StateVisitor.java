/*
 * Callback receiving each FileStates found while browsing stored keys under a prefix.
 */
package talvatra;

public interface StateVisitor
{
    void visit(final FileStates states);
}
