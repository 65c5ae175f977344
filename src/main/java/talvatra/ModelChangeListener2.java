/*
 * On each model change, refreshes the controller's data source and then invalidates the render
 * cache for that controller. notifyChanged expects the attachment to be a LogTreeModel; any other
 * type fails the cast.
 */
package talvatra;

class ModelChangeListener2 implements ModelListener {
  final RevisionFilterPart part;

  ModelChangeListener2(final RevisionFilterPart part) {
    this.part = part;
  }

  public void onModelChanged(final LogTreeModel model) {
    part.controller.dataSource.refresh();
    part.controller.cacheStore.invalidate(part.controller);
  }

  @Override
  public void notifyChanged(final Object att) {
    onModelChanged((LogTreeModel) att);
  }
}
