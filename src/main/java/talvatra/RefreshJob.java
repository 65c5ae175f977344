package talvatra;

class RefreshJob extends Action {

  final RevisionBrowserModel model;

  RefreshJob(RevisionBrowserModel model) {
    this.model = model;
  }

  @Override
  protected void perform() {
    // The content is set before the refresh so the tree reads the new content.
    final LogContent content = getResult();

    // First update the tree content.
    model.contentProvider.setContent(content);

    // Then refresh the tree.
    model.controller.refresh();
  }
}
