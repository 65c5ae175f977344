/*
 * Passes each inherited-properties callback from the Subversion library straight to the status
 * walker's handleInheritedProperties, with the path, its own properties and the inherited
 * properties unchanged.
 */
package talvatra;

import java.util.Collection;
import java.util.Map;

import org.apache.subversion.javahl.callback.InheritedProplistCallback;

class InheritedProplistForwarder implements InheritedProplistCallback {
  final StatusWalker collector;

  InheritedProplistForwarder(StatusWalker collector) {
    this.collector = collector;
  }

  @Override
  public void singlePath(String path, Map properties, Collection inheritedProperties) {
    collector.handleInheritedProperties(
        path, properties, inheritedProperties);
  }
}
