/*
 * Background task that filters the entries against the exclusion set with StatusCollector, derives
 * paths from the exclusions, and hands both to the consumer wrapped in a Hit.
 */
package talvatra;

import java.util.Collection;
import java.util.List;
import java.util.Set;

final class SelectionTask extends BackgroundTask {
  final Collection entries;
  final Set exclusions;
  final Consumer consumer;

  SelectionTask(Collection entries, Set exclusions, Consumer consumer) {
    this.entries = entries;
    this.exclusions = exclusions;
    this.consumer = consumer;
  }

  @Override
  protected void run() {
    final List selected = StatusCollector.filter(this.entries, this.exclusions);
    final List paths = StatusCollector.paths(this.exclusions);
    this.consumer.consume(new Hit(selected, paths));
  }
}
